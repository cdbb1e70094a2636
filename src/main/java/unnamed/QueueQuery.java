/*
 * Converts the service's playing queue to Music rows with SongParser.wrap; the service must not be
 * null.
 */
package unnamed;

import android.content.Context;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.model.Music;

import java.util.List;

/** The service's play queue as Music rows. */
public class QueueQuery {
    public static List<Music> loadQueue(Context context, MusicService service) {
        return SongParser.wrap(service.getPlayingQueue());
    }
}
