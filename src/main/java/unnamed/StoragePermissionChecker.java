/*
 * Asks PermissionUtil whether the Permissions.STORAGE set is held; it requests nothing itself.
 */
package unnamed;

import android.content.Context;

/** Whether storage may be read and written. */
public class StoragePermissionChecker {
    public static boolean isGranted(Context context) {
        return PermissionUtil.hasPermissions(context, Permissions.STORAGE);
    }
}
