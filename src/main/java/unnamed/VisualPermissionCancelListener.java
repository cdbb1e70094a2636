/*
 * Only dismisses the dialog; it requests nothing and records nothing, so the refusal is not
 * remembered.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvoza.equalizerplayer.MainActivity;

/** "Storage permission needed" dialog, cancel: closes it; the library stays unavailable. */
public class VisualPermissionCancelListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public VisualPermissionCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
