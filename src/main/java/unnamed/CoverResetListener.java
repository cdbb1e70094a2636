/*
 * Closes the cover dialog, resets the stored artwork for the current audio id, and broadcasts the
 * reset action so screens listening for it reload the cover.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import artwork.ArtworkPaths;

import com.ralvoza.equalizerplayer.MainActivity;

/** Cover dialog, "reset": back to the song's own cover; every screen showing it reloads. */
public class CoverResetListener implements View.OnClickListener {
    private final MainActivity activity;
    private final AlertDialog dialog;

    public CoverResetListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Runs before the broadcast, so receivers that reload already find the reset artwork.
        ArtworkPaths.resetCover(activity, MusicUtils.getCurrentAudioId(), 0);
        activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.reset.cover"));
    }
}
