/*
 * A single shared instance that reports whether the app may draw over other apps.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw over other apps (the floating edge player). */
public class OverlayPermissionManager {
    private static final OverlayPermissionManager INSTANCE = new OverlayPermissionManager();

    public static OverlayPermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean canDrawOverlays(Context context) {
        // Before Android 6.0 (M) the overlay permission is granted at install, so the answer is
        // true; later versions ask Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
