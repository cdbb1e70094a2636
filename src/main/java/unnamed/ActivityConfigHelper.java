/*
 * Applies the stored language through LanguageUtil; call it before the layout inflates.
 */
package unnamed;

import android.app.Activity;

/** Per-screen set-up of an older screen before its content is set: the chosen language. */
public class ActivityConfigHelper {
    public static void setup(Activity activity) {
        LanguageUtil.update(activity);
    }
}
