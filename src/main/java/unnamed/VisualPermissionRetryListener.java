/*
 * Asks again for the stored permissions; the answer reaches the activity's permission callback
 * under request code 124. grantResults is not stored.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import com.ralvoza.equalizerplayer.MainActivity;

/** "Storage permission needed" dialog, confirm: asks again (request 124). */
public class VisualPermissionRetryListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final String[] permissions;

    public VisualPermissionRetryListener(MainActivity activity, int[] grantResults, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runtime permission requests exist from API 23 (M). Below that the click does nothing,
        // and the dialog is not dismissed here either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 124);
        }
    }
}
