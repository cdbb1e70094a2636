/*
 * Filters for the playlists screen, built on MusicQuery and PlaybackControls. searchPlaylists
 * walks the sorted playlists, hides the favourites playlist by its name and keeps the names that
 * match. getPlaylistSongs maps the reserved favourites id to the real favourites playlist before
 * filtering by title.
 */
package playlist;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.library.MediaQuery;
import app.library.PlaybackControls;
import model.Genre;
import model.Song;
import query.MusicQuery;

/**
 * The playlists screen's queries: the user's playlists filtered by name, and one playlist's songs
 * filtered by title. Id -10000001 is the built-in favourites list; other reserved negative ids
 * have no store here and are empty.
 */
public final class PlaylistQuery {
    public static final long FAVORITES_ID = -10000001L;

    private PlaylistQuery() {
    }

    /**
     * All playlists when text is empty or null, else those whose name contains it (any case).
     */
    public static List<Genre> searchPlaylists(Context context, String text) {
        List<Genre> result = new ArrayList<>();
        for (Genre genre : PlaybackControls.queryPlaylistsSorted(context)) {
            // The favourites list is recognised by name and left out of the search results.
            if (MusicQuery.FAVORITE_PLAYLIST.equals(genre.getName())) continue;
            // Both sides are lower-cased with Locale.ROOT, so the match does not depend on the
            // device language; for example "rock" matches "Classic Rock".
            if (TextUtils.isEmpty(text) || genre.getName().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                result.add(genre);
            }
        }
        return result;
    }

    public static List<Song> getPlaylistSongs(Context context, long playlistId, String keyword) {
        List<Song> songs;
        if (playlistId == FAVORITES_ID) {
            // The favourites playlist is looked up by name on each call, and created if it is
            // missing.
            songs = MusicQuery.queryPlaylistSongs(context, MusicQuery.getFavoritePlaylistId(context));
        } else if (playlistId < 0) {
            songs = new ArrayList<>();
        } else {
            songs = MusicQuery.queryPlaylistSongs(context, playlistId);
        }
        // An empty or null keyword returns the unfiltered list itself.
        if (TextUtils.isEmpty(keyword)) return songs;
        List<Song> result = new ArrayList<>();
        for (Song song : songs) {
            // Songs without a title never match a keyword.
            if (song.getTitle() != null && song.getTitle().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                result.add(song);
            }
        }
        return result;
    }
}
