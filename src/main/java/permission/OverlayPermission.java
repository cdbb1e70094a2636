/*
 * Process-wide singleton that tells whether the app may draw over other apps. Below API 23 the
 * permission is granted at install, so the answer is always yes there; from API 23 on, the system
 * setting decides.
 */
package permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw over other apps (floating player, desktop lyric). */
public class OverlayPermission {
    private static final OverlayPermission INSTANCE = new OverlayPermission();

    public static OverlayPermission getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
