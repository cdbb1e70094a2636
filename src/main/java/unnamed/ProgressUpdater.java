/*
 * A runnable that reschedules itself for the floating player. While the service plays, it copies
 * the position in milliseconds into the seek bar and the time label, then reposts itself one
 * second later.
 */
package unnamed;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.slide.FloatingMusicPlayView;

/** The floating player's progress tick: time text and seek bar, every second while playing. */
public class ProgressUpdater implements Runnable {
    private final FloatingMusicPlayView view;

    public ProgressUpdater(FloatingMusicPlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MusicService service = FloatingMusicPlayView.getMusicService(view);
        // If there is no service or playback has stopped, it returns without reposting, so the
        // tick ends until something posts it again.
        if (service == null || !service.isPlaying()) {
            return;
        }
        int position = (int) service.getPosition();
        FloatingMusicPlayView.getSeekBar(view).setProgress(position);
        FloatingMusicPlayView.getMusicTimeView(view).setText(TimeUtils.formatSeconds(position / 1000) + " ");
        // Removing first keeps only one pending copy of this runnable on the handler.
        FloatingMusicPlayView.getHandler(view).removeCallbacks(this);
        FloatingMusicPlayView.getHandler(view).postDelayed(this, 1000);
    }
}
