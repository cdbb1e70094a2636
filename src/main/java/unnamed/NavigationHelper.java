/*
 * Goes back by finishing the activity, so the one beneath it is shown again.
 */
package unnamed;

import android.app.Activity;

/** Back from a page opened by the search page: close it, which shows the search page again. */
public class NavigationHelper {
    public static void navigateBack(Activity activity) {
        activity.finish();
    }
}
