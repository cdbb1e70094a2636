/*
 * ServiceConnection for the older main screen. On bind it stores the binder as the activity's
 * player and as MusicUtils.currentPlayer, builds the band layout if it is missing, then refreshes
 * the screen. On disconnect it sets both references to null, so later callers see no player.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralvoza.equalizerplayer.MainActivity;

/** The older main screen's connection to MusicService: keeps the bound player and refreshes the screen. */
public class MusicConnection implements ServiceConnection {
    private final MainActivity activity;

    public MusicConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder that does not implement MusicPlayer is ignored, and the activity keeps no
        // player.
        if (!(service instanceof MusicPlayer)) {
            return;
        }
        MusicPlayer player = (MusicPlayer) service;
        MainActivity.setPlayerService(activity, player);
        MusicUtils.currentPlayer = player;
        // A "play this file" intent waits for the player; this also refreshes track and progress.
        // The band bars come with the player, which gives their levels.
        if (activity.eqBand1 == null) {
            activity.loadLayoutForFiveOrTen();
        }
        // Runs only after the player has been stored on both references.
        MainActivity.callHandleIncomingIntent(activity);
        activity.setShuffleButtonImage();
        MainActivity.callRefreshEqButton(activity);
        MainActivity.callRefreshBandState(activity);
        MainActivity.callUpdateLyricVisibility(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MainActivity.setPlayerService(activity, null);
        MusicUtils.currentPlayer = null;
    }
}
