/*
 * Dialog button handler that only dismisses the dialog; the permission is not requested again and
 * nothing else changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvoza.equalizerplayer.MainActivity;

/** "Record-audio permission needed" dialog, cancel: closes it; the visualizer stays off. */
public class RecordPermissionCancelListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public RecordPermissionCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
