/*
 * Builds the two built-in song lists from MusicQuery. Recently played takes the ids from the play
 * history in their stored order. Recently added takes the songs whose add time in the media
 * database falls within the last four weeks, newest first.
 */
package playlist;

import android.content.Context;
import android.provider.MediaStore;

import java.util.List;

import history.PlayHistory;
import model.Song;
import query.MusicQuery;

/** The built-in song lists: recently played (latest first) and recently added (last 4 weeks). */
public class PlaylistStore {
    /**
     * 28 days in seconds: 4 × 7 × 24 × 3600 = 2,419,200.
     */
    private static final long RECENT_SECONDS = 4 * 7 * 24 * 3600L;

    public static List<Song> loadRecentlyPlayed(Context context) {
        // History ids no longer in the media database drop out in querySongsByIdsRaw, and the
        // history order is kept.
        List<Long> ids = new PlayHistory(context).getIds();
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) array[i] = ids.get(i);
        return MusicQuery.querySongsByIdsRaw(context, array);
    }

    public static List<Song> loadRecentlyAdded(Context context) {
        // DATE_ADDED is in seconds, hence the division; for example 3,000,000,000 ms becomes
        // 3,000,000 s, minus 2,419,200 gives 580,800.
        long since = System.currentTimeMillis() / 1000 - RECENT_SECONDS;
        return MusicQuery.querySongsRaw(context, MediaStore.Audio.Media.DATE_ADDED + " > " + since,
                MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }
}
