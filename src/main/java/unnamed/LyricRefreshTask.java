/*
 * Runnable that copies the activity's loadingMessage into lyricView and redraws it; it does
 * nothing while lyricView is null.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Shows the lyric page's state text ("loading...", "not found") when there are no lines to show. */
public class LyricRefreshTask implements Runnable {
    private final MainActivity activity;

    public LyricRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lyricView != null) {
            activity.lyricView.setText(activity.loadingMessage);
            activity.lyricView.refresh();
        }
    }
}
