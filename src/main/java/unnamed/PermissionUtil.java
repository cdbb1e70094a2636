/*
 * Runtime permission checks. They pass automatically before Android 6.0 and otherwise need every
 * listed permission.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Runtime permission checks. */
public class PermissionUtil {
    /** Storage permission. */
    public static boolean hasPermission(Activity activity) {
        return hasPermissions(activity, Permissions.STORAGE);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Before Android 6.0 (M) permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission not granted; an empty array passes.
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
