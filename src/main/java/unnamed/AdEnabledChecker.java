/*
 * Delegates to ActivityUtils.isAdEnabled; the application argument does not change the answer.
 */
package unnamed;

import android.app.Application;

/** Whether the banner may load: only when ads are on (not removed). */
public class AdEnabledChecker {
    public static boolean isEnabled(Application application) {
        return ActivityUtils.isAdEnabled();
    }
}
