/*
 * Sets the bold default typeface; a null view is ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** The older screens' title typeface: bold. */
public class FontHelper {
    public static void applyFont(TextView view) {
        if (view != null) view.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
