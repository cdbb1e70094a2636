/*
 * SYSTEM_UI_FLAG_VISIBLE is zero, so this replaces every flag, the light status bar flag included.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Clears the full-screen flags of the window's decor view. */
public class SystemBarHelper {
    public static void reset(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
