/*
 * Closes the cover dialog and then starts an image search built from the playing song's album and
 * artist, read from the music player.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.RemoteException;
import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;

/** Cover dialog, "online": an image search for the current album. */
public class CoverOnlineListener implements View.OnClickListener {
    private final MainActivity activity;
    private final CoverSource source;
    private final AlertDialog dialog;

    public CoverOnlineListener(MainActivity activity, CoverSource source, AlertDialog dialog) {
        this.activity = activity;
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The player can be null; then album and artist are passed as null, and CoverSource turns
        // both into empty text, so the search is just for "cover".
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        try {
            source.searchOnline(activity, player == null ? null : player.getAlbum(), player == null ? null : player.getArtist());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
