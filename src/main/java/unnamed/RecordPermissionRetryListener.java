/*
 * Dialog button handler that asks the activity to request the stored permissions again with
 * request code 125, so the result comes back to the activity under that code.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import com.ralvoza.equalizerplayer.MainActivity;

/** "Record-audio permission needed" dialog, confirm: asks again (request 125). */
public class RecordPermissionRetryListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final String[] permissions;

    public RecordPermissionRetryListener(MainActivity activity, int[] grantResults, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runtime permission requests exist only from API 23 (M); on older versions the click does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 125);
        }
    }
}
