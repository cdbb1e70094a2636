/*
 * Static wrappers through which the UI adds and removes playlist songs, marks favourites, looks up
 * playlists and reads the current song, each delegating to MusicQuery. Every method checks its
 * Context, and the bulk edits also check their id array, then returns a sentinel instead of
 * calling through: -1 for counts and ids, 0 for the current song, false, an empty list, or
 * nothing. The single-song add and remove methods wrap their id in a one-element array and reuse
 * the bulk versions.
 */
package app.library;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import query.MusicQuery;
import res.StringRes;
import model.Genre;

public class PlaybackControls {
    public static int addOneSongToPlaylist(Context context, long songId, long playlistId) {
        return addSongsToPlaylist(context, new long[]{songId}, playlistId);
    }

    public static int addSongsToPlaylist(Context context, long[] songIds, long playlistId) {
        // A null Context or null array gives -1; otherwise MusicQuery's result is returned
        // unchanged.
        if (context == null || songIds == null) return -1;
        return MusicQuery.insertSongsIntoPlaylist(context, songIds, playlistId);
    }

    /** Adds the song to the favourites; a song already there stays once. */
    public static int addToFavorite(Context context, long songId) {
        if (context == null) return -1;
        return MusicQuery.addToFavorite(context, songId);
    }

    public static long getPlaylistIdByName(Context context, String name) {
        if (context == null) return -1;
        return MusicQuery.getPlaylistIdByName(context, name);
    }

    public static int getPlaylistSongCount(Context context, long playlistId) {
        if (context == null) return -1;
        return MusicQuery.getPlaylistSongCount(context, playlistId);
    }

    public static List<Genre> queryPlaylistsSorted(Context context) {
        if (context == null) return new ArrayList<>();
        // Both playlist queries set the playlist sort key to _ID just before querying, so the key
        // in effect when the query runs is _ID, whatever was set earlier.
        MusicQuery.setPlaylistSortKey(context, "_ID");
        return MusicQuery.queryPlaylists(context);
    }

    public static long getCurrentSongId(Context context) {
        if (context == null) return 0;
        // Reads the song id from the current playback state returned by MusicQuery.
        return MusicQuery.getCurrentPlaybackState(context).getSongId();
    }

    public static List<Genre> queryPlaylistsByName(Context context) {
        if (context == null) return new ArrayList<>();
        MusicQuery.setPlaylistSortKey(context, "_ID");
        return MusicQuery.queryPlaylistsByName(context);
    }

    public static boolean isFavorite(Context context, long songId) {
        if (context == null) return false;
        return MusicQuery.isSongFavorite(context, songId);
    }

    public static int removeSongFromPlaylist(Context context, long songId, long playlistId) {
        return removeSongsFromPlaylist(context, new long[]{songId}, playlistId);
    }

    public static int removeSongsFromPlaylist(Context context, long[] songIds, long playlistId) {
        if (context == null || songIds == null) return -1;
        return MusicQuery.removeSongsFromPlaylist(context, songIds, playlistId);
    }

    public static void renamePlaylist(Context context, String newName, long playlistId) {
        if (context == null) return;
        MusicQuery.renamePlaylist(context, newName, playlistId);
    }

    public static void showDeleteResultToast(Context context, long playlistId) {
        if (context == null) return;
        // A result of 1 shows the success toast and 2 shows the failure toast; any other value
        // shows nothing.
        int result = MusicQuery.deletePlaylistResult(context, playlistId);
        if (result == 1) {
            Toast.makeText(context, StringRes.deleteSuccess, Toast.LENGTH_SHORT).show();
        } else if (result == 2) {
            Toast.makeText(context, StringRes.deleteFailed, Toast.LENGTH_SHORT).show();
        }
    }
}
