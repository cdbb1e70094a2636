/*
 * Maps playback broadcasts to refresh calls on the MainActivity it holds. Play-state changes
 * redraw the band state and progress. Track and cover changes redraw track info, lyric visibility
 * and progress. List and timer changes redraw the play state. The remaining actions open video,
 * reload lyrics or clear track info. Unmatched actions fall through the switch and are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvoza.equalizerplayer.MainActivity;

/** The older main screen's playback receiver (registerPlaybackReceiver): keeps the screen in step with the service. */
public class MediaReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public MediaReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null actions are dropped, because a switch on a null String would throw.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE":
                MainActivity.callRefreshBandState(activity);
                activity.scheduleProgressUpdate(1);
                break;
            // The three actions share one path, so a cover change also redraws the title and lyric
            // visibility.
            case "com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO":
            case "com.ralvoza.equalizerplayer.update.cover":
            case "com.ralvoza.equalizerplayer.reset.cover":
                MainActivity.callUpdateTrackInfo(activity);
                MainActivity.callUpdateLyricVisibility(activity);
                activity.scheduleProgressUpdate(1);
                break;
            // A list reload and a sleep-timer change both need only the play-state refresh.
            case "com.ralvoza.equalizerplayer.LIST_WIDGET_RELOAD":
            case "com.ralvoza.equalizerplayer.sleep.timer.change":
                MainActivity.callRefreshPlayState(activity);
                break;
            case "cn.dravedor.musicplaypro.startvideo":
                activity.openVideo();
                break;
            case "fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC":
                activity.reloadLyrics();
                break;
            case "com.ralvoza.equalizerplayer.delete.all.play.music":
                activity.clearTrackInfo();
                break;
        }
    }
}
