/*
 * Always reports false for any context, so callers never show promoted apps.
 */
package unnamed;

import android.content.Context;

/** Whether promoted apps or ads are there to show: none without an ad network. */
public class AdAvailability {
    public static boolean isAvailable(Context context) {
        return false;
    }
}
