/*
 * Lyric seek callback: it passes the dragged line's time to the bound MusicPlayer, then
 * reschedules the progress updates from the player's new position.
 */
package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.lrc.LyricView;

/** Dragging the lyric page to a line seeks to that line's time. */
public class LyricScrollListener implements LyricView.OnLyricListener {
    private final MainActivity activity;

    public LyricScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLyricSeek(long time) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            // Without a bound player the drag has no effect on playback.
            return;
        }
        try {
            player.seek(time);
            // This runs only if seek did not throw, so the progress display restarts from the
            // position just set.
            activity.scheduleProgressUpdate(activity.getPlaybackPosition());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
