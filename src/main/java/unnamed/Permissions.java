/*
 * The storage read and write permissions, checked together by PermissionUtil.hasPermission.
 */
package unnamed;

import android.Manifest;

/** Permission groups the older screens ask for. */
public class Permissions {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
