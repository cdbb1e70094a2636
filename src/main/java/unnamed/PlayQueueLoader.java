/*
 * Builds the play queue by passing the running service to MusicQuery.queryNowPlaying and returning
 * its song list.
 */
package unnamed;

import android.content.Context;

import com.fenvaro.musicplayer5.service.MusicService;

import java.util.ArrayList;

import model.Song;
import query.MusicQuery;

/** The service's play queue as a list of songs. */
public class PlayQueueLoader {
    public static ArrayList<Song> load(Context context, MusicService service) {
        return MusicQuery.queryNowPlaying(service);
    }
}
