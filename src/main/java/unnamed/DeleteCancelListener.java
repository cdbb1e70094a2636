/*
 * Handles the negative button of a delete dialog by dismissing it; no song, list or file is
 * touched.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvoza.equalizerplayer.MainActivity;

/** Delete cancelled: nothing changes. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public DeleteCancelListener(MainActivity activity) {
        this(activity, null);
    }

    /**
     * The adapter argument is accepted only so both dialog buttons can be built with the same
     * arguments; it is not stored.
     */
    public DeleteCancelListener(MainActivity activity, SongPlayAdapter adapter) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
