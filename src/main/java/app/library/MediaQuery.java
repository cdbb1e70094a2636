/*
 * Static helpers that answer the library screens' song, album, artist and folder queries by
 * building MediaStore selection strings and passing them to MusicQuery, plus getters and setters
 * for the stored sort and search settings. Many song lists go through querySongsWithDuration,
 * which puts a minimum-duration clause in front of every selection and adds the saved sort order
 * before calling queryMusicList. The filter methods run the query first and then narrow the result
 * in memory with a case-insensitive substring match. A null Context gives an empty list, null or
 * no action instead of a query.
 */
package app.library;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import query.MusicQuery;
import model.Album;
import model.Artist;
import model.Folder;
import model.Song;

public class MediaQuery {
    /**
     * An empty or null keyword lists every album; any other keyword is matched by MusicQuery, not
     * here.
     */
    public static List<Album> queryAlbums(Context context, String keyword) {
        if (context == null) return new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            return MusicQuery.queryAllAlbums(context);
        } else {
            return MusicQuery.queryAlbumsByKeyword(context, keyword);
        }
    }

    public static List<Song> queryAlbumSongs(Context context, long albumId) {
        // Builds a bare clause such as ALBUM_ID = 42; querySongsWithDuration ANDs it with the
        // duration floor, so tracks on the album shorter than the minimum are left out.
        String selection = MediaStore.Audio.Media.ALBUM_ID + " = " + albumId;
        return querySongsWithDuration(context, selection);
    }

    public static List<Song> filterAlbumSongs(Context context, long albumId, String keyword) {
        List<Song> songs = queryAlbumSongs(context, albumId);
        // With no keyword, the list from the query is returned as it is, without copying.
        if (TextUtils.isEmpty(keyword)) return songs;

        List<Song> filtered = new ArrayList<>();
        for (Song song : songs) {
            // Both sides are lower-cased, so the keyword "Rock" matches a title containing "rock".
            // A song is kept if either its title or its artist contains the keyword.
            if (song.getTitle().toLowerCase().contains(keyword.toLowerCase()) ||
                song.getArtist().toLowerCase().contains(keyword.toLowerCase())) {
                filtered.add(song);
            }
        }
        return filtered;
    }

    public static String getLastPlayedPath(Context context) {
        if (context == null) return null;
        return MusicQuery.queryLastPlayedPath(context);
    }

    public static List<Song> querySongs(Context context) {
        // A null selection leaves only the duration floor, so this returns every song at or above
        // the minimum length, in the saved sort order.
        return querySongsWithDuration(context, null);
    }

    public static List<Artist> queryArtists(Context context, String keyword) {
        if (context == null) return new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            return MusicQuery.queryAllArtists(context);
        } else {
            return MusicQuery.queryArtistsByKeyword(context, keyword);
        }
    }

    public static List<Song> queryArtistSongs(Context context, long artistId) {
        // Same construction as queryAlbumSongs, keyed on ARTIST_ID instead of ALBUM_ID.
        String selection = MediaStore.Audio.Media.ARTIST_ID + " = " + artistId;
        return querySongsWithDuration(context, selection);
    }

    public static List<Song> filterArtistSongs(Context context, long artistId, String keyword) {
        List<Song> songs = queryArtistSongs(context, artistId);
        if (TextUtils.isEmpty(keyword)) return songs;

        List<Song> filtered = new ArrayList<>();
        for (Song song : songs) {
            // Same match rule as filterAlbumSongs: title or artist, ignoring case.
            if (song.getTitle().toLowerCase().contains(keyword.toLowerCase()) ||
                song.getArtist().toLowerCase().contains(keyword.toLowerCase())) {
                filtered.add(song);
            }
        }
        return filtered;
    }

    public static String getSelectedPlaylistName(Context context) {
        if (context == null) return null;
        return MusicQuery.querySelectedPlaylistName(context);
    }

    public static List<Folder> queryFolderList(Context context) {
        if (context == null) return new ArrayList<>();
        return MusicQuery.queryFolderEntries(context);
    }

    /**
     * Applies the duration floor itself instead of going through querySongsWithDuration. The
     * keyword, the clause and the saved sort order are all passed on to
     * MusicQuery.querySongsWhere.
     */
    public static List<Song> queryLongSongs(Context context, String keyword) {
        if (context == null) return new ArrayList<>();
        // The setting is in seconds and MediaStore durations are in milliseconds, so a 30 second
        // minimum becomes DURATION >= 30000.
        long minDuration = MusicQuery.getMinDurationSeconds(context) * 1000;
        String sortOrder = MusicQuery.getSortOrderSetting(context);
        String selection = MediaStore.Audio.Media.DURATION + " >= " + minDuration;
        return MusicQuery.querySongsWhere(context, keyword, selection, sortOrder);
    }

    /**
     * Two separate filters: keyword narrows the MusicQuery query, and title is then matched
     * locally against each song's title and artist.
     */
    public static List<Song> filterLongSongs(Context context, String keyword, String title) {
        List<Song> songs = queryLongSongs(context, keyword);
        if (TextUtils.isEmpty(title)) return songs;

        List<Song> filtered = new ArrayList<>();
        for (Song song : songs) {
            if (song.getTitle().toLowerCase().contains(title.toLowerCase()) ||
                song.getArtist().toLowerCase().contains(title.toLowerCase())) {
                filtered.add(song);
            }
        }
        return filtered;
    }

    public static String getSearchCriteria(Context context) {
        if (context == null) return null;
        return MusicQuery.getSearchCriteriaSetting(context);
    }

    public static String getSortKey(Context context) {
        if (context == null) return null;
        return MusicQuery.getSortKeySetting(context);
    }

    public static List<Song> queryMusicList(Context context, String selection, String sortOrder) {
        // The log line is written before the null check, so it appears even when no query runs.
        Log.d("BaseDataLoader", "getMusicListBase: selection=" + selection + " sortOrder=" + sortOrder);
        if (context == null) return new ArrayList<>();
        return MusicQuery.querySongsRaw(context, selection, sortOrder);
    }

    public static List<Song> queryAllSongs(Context context) {
        if (context == null) return new ArrayList<>();
        // Unlike querySongs, this adds neither the duration floor nor the saved sort order.
        return MusicQuery.queryAllSongsRaw(context);
    }

    public static List<Song> querySongsByIds(Context context, long[] ids) {
        if (ids == null) return new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        // Joins the ids with commas, so {3, 8, 15} gives _ID IN (3,8,15). That clause is then
        // ANDed with the duration floor, so ids of tracks shorter than the minimum are not
        // returned.
        selection.append(MediaStore.Audio.Media._ID).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            selection.append(ids[i]);
            if (i < ids.length - 1) selection.append(",");
        }
        selection.append(")");
        return querySongsWithDuration(context, selection.toString());
    }

    public static List<Song> filterSongsByKeyword(Context context, String keyword) {
        List<Song> songs = querySongs(context);
        if (TextUtils.isEmpty(keyword)) return songs;

        List<Song> filtered = new ArrayList<>();
        for (Song song : songs) {
            // Unlike the album and artist filters, only the title is matched here.
            if (song.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                filtered.add(song);
            }
        }
        return filtered;
    }

    public static List<Song> querySongsWithDuration(Context context, String selection) {
        if (context == null) return new ArrayList<>();

        // For a 60 second minimum and the selection ARTIST_ID = 7, the final clause is DURATION >=
        // 60000 AND ARTIST_ID = 7. An empty or null selection leaves only the duration clause.
        long minDuration = MusicQuery.getMinDurationSeconds(context) * 1000;
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(MediaStore.Audio.Media.DURATION + " >= " + minDuration);
        if (!TextUtils.isEmpty(selection)) {
            queryBuilder.append(" AND " + selection);
        }

        String sortOrder = MusicQuery.getSortOrderSetting(context);
        return queryMusicList(context, queryBuilder.toString(), sortOrder);
    }

    public static List<Song> querySongsExcludingIds(Context context, long[] ids) {
        if (ids == null) return new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        // Same construction as querySongsByIds but with NOT IN, giving the songs at or above the
        // minimum length whose ids are not listed.
        selection.append(MediaStore.Audio.Media._ID).append(" NOT IN (");
        for (int i = 0; i < ids.length; i++) {
            selection.append(ids[i]);
            if (i < ids.length - 1) selection.append(",");
        }
        selection.append(")");
        return querySongsWithDuration(context, selection.toString());
    }

    public static List<Song> querySongsByIdsOrdered(Context context, long[] ids) {
        if (context == null || ids == null) return new ArrayList<>();
        // The ids go straight to MusicQuery, without the duration floor or saved sort order that
        // querySongsByIds adds.
        return MusicQuery.querySongsByIdsRaw(context, ids);
    }

    public static String getSortOrder(Context context) {
        if (context == null) return null;
        return MusicQuery.getSortOrderSetting(context);
    }

    /**
     * Each setter stores its value through MusicQuery and does nothing for a null Context. The
     * getters above read the same settings back.
     */
    public static void setSearchCriteria(Context context, String criteria) {
        if (context == null) return;
        MusicQuery.storeSearchCriteria(context, criteria);
    }

    public static void setSortKey(Context context, String key) {
        if (context == null) return;
        MusicQuery.storeSortKey(context, key);
    }

    public static void setSortOrder(Context context, String order) {
        if (context == null) return;
        MusicQuery.storeSortOrder(context, order);
    }

    public static void setCurrentPath(Context context, String path) {
        if (context == null) return;
        MusicQuery.storeCurrentPath(context, path);
    }
}
