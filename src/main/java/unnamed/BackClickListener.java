/*
 * Previous-button handler on MainActivity's player. It does nothing when no player is bound, and
 * remote errors are only printed.
 */
package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Previous button: within the first 2 s goes to the previous song, later restarts the current one. */
public class BackClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            // position() is in milliseconds: at 1500 it goes back a track, at 2500 it seeks to 0
            // and plays.
            if (player.position() < 2000) {
                player.prev();
            } else {
                player.seek(0);
                player.play();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
