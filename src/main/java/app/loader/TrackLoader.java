/*
 * Finds library songs absent from a playlist. It collects the ids of the playlist's songs, then
 * queries the library for every song whose id is not among them.
 */
package app.loader;

import android.app.Activity;

import java.util.List;

import app.library.MediaQuery;
import app.theme.TrackIds;
import model.Song;
import playlist.PlaylistQuery;

/**
 * The library songs that can still be added to a playlist: those not in it yet.
 */
public final class TrackLoader {
    private TrackLoader() {
    }

    public static List<Song> loadAddableTracks(Activity activity, long playlistId) {
        long[] present = TrackIds.getIds(PlaylistQuery.getPlaylistSongs(activity, playlistId, null));
        return MediaQuery.querySongsExcludingIds(activity, present);
    }
}
