/*
 * Skips to the next song through the MusicPlayer that MainActivity currently holds.
 */
package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Next button: skips to the next song. */
public class NextClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public NextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // With no bound player the tap does nothing; a RemoteException is only logged.
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            player.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
