/*
 * A plain PopupMenu subclass with no behaviour of its own; the constructor passes the context and
 * anchor straight to PopupMenu.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/** The older main screen's "more" menu, anchored on the more button. */
public class PopupMenuHelper extends PopupMenu {
    public PopupMenuHelper(Context context, View anchor) {
        super(context, anchor);
    }
}
