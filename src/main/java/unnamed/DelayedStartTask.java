/*
 * Asks the running music service to start its lyric window if needed, but only when a service
 * instance exists and the main activity is not finishing.
 */
package unnamed;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MainActivity;

/** After the overlay-permission screen (request 101): starts the desktop lyric if it may now show. */
public class DelayedStartTask implements Runnable {
    private final MainActivity activity;

    public DelayedStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getInstance can return null when the service is not running; then nothing happens.
        MusicService service = MusicService.getInstance();
        if (service != null && !activity.isFinishing()) {
            service.startLyricWindowIfNeeded();
        }
    }
}
