/*
 * Strips a sidebar ListView of its dividers and gives it a transparent selector, so pressed rows
 * show no highlight; a null list is ignored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

/** Styles the sidebar list: no dividers, no selector highlight. */
public class NavigationAdapterHelper {
    public static void bind(Activity activity, ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
}
