/*
 * Click handler for the cover dialog: it closes the dialog and starts a GET_CONTENT picker for any
 * image type. Request code 1033 lets the activity's onActivityResult tell this result apart.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;

/** Cover dialog, "local": pick a picture from the device. */
public class LocalCoverListener implements View.OnClickListener {
    private final MainActivity activity;
    private final AlertDialog dialog;

    public LocalCoverListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1033);
    }
}
