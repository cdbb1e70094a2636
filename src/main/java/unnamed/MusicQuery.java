/*
 * Looks up the songs of one playlist as Music rows. PlaylistQuery supplies the member ids in
 * order, they are copied into a long array, fetched in one query, and wrapped by SongParser.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.ArrayList;
import java.util.List;

/** The tracks of a playlist as Music rows. */
public class MusicQuery {
    /** The members of playlist {@code playlistId}, in play order; the other filters are unused here. */
    public static ArrayList<Music> queryMusic(Context context, String playlistId, String album, String artist, String filter, boolean sort) {
        List<Long> ids = PlaylistQuery.getSongIds(context, Long.parseLong(playlistId));
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) array[i] = ids.get(i);
        // When the playlist is empty the query is skipped and SongParser.wrap is given null.
        return new ArrayList<>(SongParser.wrap(array.length == 0 ? null : query.MusicQuery.querySongsByIdsRaw(context, array)));
    }
}
