/*
 * Every read and write of the media database goes through here, each as a blocking ContentResolver
 * call. Songs come from the audio table through songs(), which builds Song objects from fixed
 * columns; most public song queries then pass the result through visible() to drop the folders the
 * scan filter excluded. Albums, artists and playlists are read from their own tables, with sort
 * orders kept in PreferenceUtils. Favourites are members of the playlist named FAVORITE_PLAYLIST,
 * which is created on first lookup. The rest stores and reads list settings, diffs two song lists
 * by id and starts a media scan.
 */
package query;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.theme.PlayerManager;
import model.Album;
import model.Artist;
import model.Folder;
import model.Genre;
import model.Song;
import playlist.PlaylistStore;
import util.PreferenceUtils;

/**
 * The app's one query layer over the device's media database (MediaStore): songs, albums, artists,
 * folders, playlists and their members, favourites (kept as a playlist), and the stored list
 * settings (sort, search, minimum duration, current path). Blocking; callers run it off the main
 * thread where they need to.
 */
public class MusicQuery {
    /**
     * Both on external storage; shared by the song and playlist queries in this package.
     */
    static final Uri SONGS = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    static final Uri PLAYLISTS = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    /** The playlist that holds the favourite songs. */
    public static final String FAVORITE_PLAYLIST = "Favorites";

    /**
     * Preference keys; each stored value is read back with the default given in its getter.
     */
    private static final String KEY_MIN_DURATION = "scan_duration";
    private static final String KEY_SORT_ORDER = "song_sort_order";
    private static final String KEY_SORT_KEY = "song_sort_key";
    private static final String KEY_SEARCH = "search_criteria";
    private static final String KEY_CURRENT_PATH = "current_path";
    private static final String KEY_PLAYLIST_NAME = "selected_playlist_name";
    private static final String KEY_PLAYLIST_SORT = "playlist_sort_key";
    /** Orders of the artist, album and folder lists, written by the sort dialog (utils.SettingsManager). */
    public static final String KEY_ARTIST_SORT = "artist_sort_order", KEY_ALBUM_SORT = "album_sort_order",
            KEY_FOLDER_SORT = "folder_sort_order";
    private static final String KEY_EXCLUDED_FOLDERS = "filter_folders";

    /**
     * Fixed order that songs() reads by index: 0 id, 1 title, 2 artist, 3 album, 4 album id, 5
     * duration, 6 size, 7 path.
     */
    private static final String[] SONG_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA};

    /** The current song, as the playback side holds it. */
    public static class PlaybackState {
        /**
         * 0 when no song is current, as getCurrentPlaybackState builds it.
         */
        private final long songId;

        PlaybackState(long songId) {
            this.songId = songId;
        }

        public long getSongId() {
            return songId;
        }
    }

    // ---- songs

    static List<Song> songs(Context context, Uri uri, String selection, String[] args, String sortOrder) {
        List<Song> list = new ArrayList<>();
        // Cloned so that swapping column 0 for playlist members never changes the shared array.
        String[] columns = SONG_COLUMNS.clone();
        // Playlist members carry the song's id in audio_id; their own _id is the member row.
        if (uri.getPath().endsWith("/members")) columns[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
        // A null cursor gives an empty list; try-with-resources skips close for a null resource.
        try (Cursor c = context.getContentResolver().query(uri, columns, selection, args, sortOrder)) {
            while (c != null && c.moveToNext()) {
                // Every row gets type 0, and the selection flag starts false.
                list.add(new Song(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
                        c.getLong(5), c.getLong(6), c.getString(7), 0));
            }
        }
        return list;
    }

    public static List<Song> querySongsRaw(Context context, String selection, String sortOrder) {
        // Passed through visible(), so songs in excluded folders are dropped.
        return visible(context, songs(context, SONGS, selection, null, sortOrder));
    }

    public static List<Song> queryAllSongsRaw(Context context) {
        // Sorted by the stored song order, TITLE_KEY by default.
        return visible(context, songs(context, SONGS, null, null, getSortOrderSetting(context)));
    }

    /** Songs in the given order of ids; ids no longer in the database are left out. */
    public static List<Song> querySongsByIdsRaw(Context context, long[] ids) {
        // Collects the rows, in whatever order the database returns them, keyed by id.
        Map<Long, Song> byId = new LinkedHashMap<>();
        // One bound argument per id: three ids give "_id IN (?,?,?)".
        for (Song song : songs(context, SONGS, MediaStore.Audio.Media._ID + " IN (" + placeholders(ids.length) + ")",
                strings(ids), null)) {
            byId.put(song.getId(), song);
        }
        List<Song> list = new ArrayList<>();
        // Walks the requested ids so the result follows their order; for example ids [9, 3, 7]
        // with 3 deleted give songs 9 then 7. A repeated id appears each time. Unlike
        // querySongsRaw, the excluded folders are not applied.
        for (long id : ids) {
            if (byId.containsKey(id)) list.add(byId.get(id));
        }
        return list;
    }

    /** Songs directly in a folder (a path; an empty one means everywhere) that match the selection. */
    public static List<Song> querySongsWhere(Context context, String folder, String selection, String sortOrder) {
        return visible(context, songsIn(context, folder, selection, sortOrder));
    }

    /** The same, the folders the scan filter left out included. */
    private static List<Song> songsIn(Context context, String folder, String selection, String sortOrder) {
        // An empty or null folder skips the folder test entirely.
        if (TextUtils.isEmpty(folder)) return songs(context, SONGS, selection, null, sortOrder);
        List<Song> list = new ArrayList<>();
        for (Song song : songs(context, SONGS, selection, null, sortOrder)) {
            File parent = new File(song.getPath()).getParentFile();
            // Matches either the parent's full path or just its name, so "Music" takes songs from
            // every folder named Music; subfolders never match. Example: /sdcard/Music/a.mp3
            // matches both "/sdcard/Music" and "Music".
            if (parent != null && (parent.getPath().equals(folder) || parent.getName().equals(folder))) list.add(song);
        }
        return list;
    }

    /** All songs at least minDurationSec long, in every folder (the scan filter's count). */
    public static List<Song> queryMusic(Context context, int minDurationSec) {
        // Seconds become ms for the DURATION column: 30 gives "duration >= 30000", and 1000L keeps
        // the product from overflowing int. visible() is not applied, so excluded folders count
        // too.
        return songs(context, SONGS, MediaStore.Audio.Media.DURATION + " >= " + minDurationSec * 1000L,
                null, getSortOrderSetting(context));
    }

    /** The songs of one folder path at least minDurationSec long. */
    public static List<Song> queryFolderMusic(Context context, String path, int minDurationSec) {
        // Same duration test, but through songsIn, so the path may also be a bare folder name.
        return songsIn(context, path, MediaStore.Audio.Media.DURATION + " >= " + minDurationSec * 1000L,
                getSortOrderSetting(context));
    }

    // ---- albums, artists, folders

    public static List<Album> queryAllAlbums(Context context) {
        return albums(context, null, null);
    }

    public static List<Album> queryAlbumsByKeyword(Context context, String keyword) {
        // The keyword is a bound argument, but % or _ in it still act as LIKE wildcards; SQLite's
        // LIKE ignores ASCII case.
        return albums(context, MediaStore.Audio.Albums.ALBUM + " LIKE ?", new String[]{"%" + keyword + "%"});
    }

    private static List<Album> albums(Context context, String selection, String[] args) {
        List<Album> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS};
        // The stored album order, ALBUM_KEY by default, is used as the ORDER BY text as it stands.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns,
                selection, args, (String) PreferenceUtils.get(context, KEY_ALBUM_SORT, MediaStore.Audio.Albums.ALBUM_KEY))) {
            while (c != null && c.moveToNext()) {
                list.add(new Album(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        return list;
    }

    public static List<Artist> queryAllArtists(Context context) {
        return artists(context, null, null);
    }

    public static List<Artist> queryArtistsByKeyword(Context context, String keyword) {
        return artists(context, MediaStore.Audio.Artists.ARTIST + " LIKE ?", new String[]{"%" + keyword + "%"});
    }

    private static List<Artist> artists(Context context, String selection, String[] args) {
        List<Artist> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
        // Same as for albums: the stored artist order, ARTIST_KEY by default.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns,
                selection, args, (String) PreferenceUtils.get(context, KEY_ARTIST_SORT, MediaStore.Audio.Artists.ARTIST_KEY))) {
            while (c != null && c.moveToNext()) {
                list.add(new Artist(c.getLong(0), c.getString(1), c.getInt(2)));
            }
        }
        return list;
    }

    /** The folders that hold songs at least the stored minimum duration long, by path. */
    public static List<Folder> queryFolderEntries(Context context) {
        List<Folder> list = new ArrayList<>();
        List<String> excluded = getExcludedFolders(context);
        // The minimum comes from the stored setting and is narrowed from long to int for
        // queryFolders.
        for (Folder folder : queryFolders(context, (int) getMinDurationSeconds(context))) {
            // Exact path match against the excluded list.
            if (!excluded.contains(folder.getPath())) list.add(folder);
        }
        return list;
    }

    /** The folders that hold songs at least minDurationSec long, by path, with their song counts. */
    public static List<Folder> queryFolders(Context context, int minDurationSec) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Ordered by path, so the LinkedHashMap keeps the folders in path order.
        for (Song song : songs(context, SONGS, MediaStore.Audio.Media.DURATION + " >= " + minDurationSec * 1000L,
                null, MediaStore.Audio.Media.DATA)) {
            File parent = new File(song.getPath()).getParentFile();
            if (parent == null) continue;
            // Counts per parent path: /m/a/1.mp3, /m/a/2.mp3 and /m/b/3.mp3 give /m/a → 2 and /m/b
            // → 1. Files without a parent are skipped.
            Integer n = counts.get(parent.getPath());
            counts.put(parent.getPath(), n == null ? 1 : n + 1);
        }
        List<Folder> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            // The name is the last path segment, and the constructor also puts the path into
            // paths.
            list.add(new Folder(new File(e.getKey()).getName(), e.getKey(), e.getValue()));
        }
        // "songCount" is no column: the fullest folders first.
        if ("songCount".equals(PreferenceUtils.get(context, KEY_FOLDER_SORT, MediaStore.Audio.Media.DATA))) {
            // Descending by count. The sort is stable, so folders with equal counts keep path
            // order; any other stored value leaves the list in path order.
            list.sort((x, y) -> y.musicCount() - x.musicCount());
        }
        return list;
    }

    // ---- playlists

    private static Uri members(long playlistId) {
        // The members table of one playlist on external storage.
        return MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
    }

    public static List<Genre> queryPlaylists(Context context) {
        // The stored playlist order, by _ID by default.
        return playlists(context, (String) PreferenceUtils.get(context, KEY_PLAYLIST_SORT, MediaStore.Audio.Playlists._ID));
    }

    public static List<Genre> queryPlaylistsByName(Context context) {
        // Always ordered by name, ignoring the stored order.
        return playlists(context, MediaStore.Audio.Playlists.NAME);
    }

    private static List<Genre> playlists(Context context, String sortOrder) {
        List<Genre> list = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(PLAYLISTS,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, sortOrder)) {
            while (c != null && c.moveToNext()) list.add(new Genre(c.getLong(0), c.getString(1)));
        }
        return list;
    }

    public static void setPlaylistSortKey(Context context, String key) {
        PreferenceUtils.put(context, KEY_PLAYLIST_SORT, key);
    }

    /** The id of the playlist of that name; it is created when there is none. -1 on failure. */
    public static long getPlaylistIdByName(Context context, String name) {
        ContentResolver resolver = context.getContentResolver();
        // Exact, case-sensitive name match; the first matching row wins.
        try (Cursor c = resolver.query(PLAYLISTS, new String[]{MediaStore.Audio.Playlists._ID},
                MediaStore.Audio.Playlists.NAME + " = ?", new String[]{name}, null)) {
            if (c != null && c.moveToFirst()) return c.getLong(0);
        }
        //create playlist
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // insert gives null when the provider refuses, which makes the result -1.
        Uri uri = resolver.insert(PLAYLISTS, values);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    public static int getPlaylistSongCount(Context context, long playlistId) {
        try (Cursor c = context.getContentResolver().query(members(playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null)) {
            // Counts member rows; a null cursor counts as 0.
            return c == null ? 0 : c.getCount();
        }
    }

    /** The songs of a playlist in play order. */
    public static List<Song> queryPlaylistSongs(Context context, long playlistId) {
        // Goes through songs(), which reads audio_id as the song id for member rows; the excluded
        // folders are not applied.
        return songs(context, members(playlistId), null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    /** Adds the songs not yet in the playlist, after its last one; returns how many were added. */
    public static int insertSongsIntoPlaylist(Context context, long[] songIds, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        List<Long> present = new ArrayList<>();
        int order = 0;
        // One pass gathers the ids already present and the next free play order: orders 0, 1 and 4
        // give 5, and an empty playlist starts at 0.
        try (Cursor c = resolver.query(members(playlistId), new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                present.add(c.getLong(0));
                order = Math.max(order, c.getInt(1) + 1);
            }
        }
        int added = 0;
        for (long id : songIds) {
            // Skips ids already in the playlist and repeats within songIds, since each added id
            // joins present.
            if (present.contains(id)) continue;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, id);
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order++);
            if (resolver.insert(members(playlistId), values) != null) {
                present.add(id);
                added++;
            }
        }
        return added;
    }

    public static int removeSongsFromPlaylist(Context context, long[] songIds, long playlistId) {
        // Deletes every member row with a listed id, and returns the number of rows the provider
        // reports deleted.
        return context.getContentResolver().delete(members(playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + " IN (" + placeholders(songIds.length) + ")", strings(songIds));
    }

    public static void renamePlaylist(Context context, String name, long playlistId) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        context.getContentResolver().update(ContentUris.withAppendedId(PLAYLISTS, playlistId), values, null, null);
    }

    /** Deletes a playlist: 1 when it was deleted, 2 when not. */
    public static int deletePlaylistResult(Context context, long playlistId) {
        // A playlist that is not there deletes 0 rows and gives 2.
        return context.getContentResolver().delete(ContentUris.withAppendedId(PLAYLISTS, playlistId), null, null) > 0 ? 1 : 2;
    }

    // ---- favourites and state

    public static long getFavoritePlaylistId(Context context) {
        // Looks the playlist up by name on every call and creates it on first use, so even a read
        // such as isSongFavorite may insert it.
        return getPlaylistIdByName(context, FAVORITE_PLAYLIST);
    }

    public static boolean isSongFavorite(Context context, long songId) {
        try (Cursor c = context.getContentResolver().query(members(getFavoritePlaylistId(context)),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID},
                MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?", new String[]{String.valueOf(songId)}, null)) {
            // True when at least one member row has that song id.
            return c != null && c.getCount() > 0;
        }
    }

    public static int addToFavorite(Context context, long songId) {
        // 1 when the song was added; 0 when it was already a favourite or the insert failed.
        return insertSongsIntoPlaylist(context, new long[]{songId}, getFavoritePlaylistId(context));
    }

    public static int removeFromFavorite(Context context, long songId) {
        // The number of rows removed; 0 when the song was not a favourite.
        return removeSongsFromPlaylist(context, new long[]{songId}, getFavoritePlaylistId(context));
    }

    public static PlaybackState getCurrentPlaybackState(Context context) {
        // The current song comes from PlayerManager, not from the database.
        Song song = PlayerManager.getInstance().getCurrentSong();
        return new PlaybackState(song != null ? song.getId() : 0);
    }

    // ---- stored settings

    /** The shortest song the lists show, in seconds. */
    public static long getMinDurationSeconds(Context context) {
        // Stored as an Integer and widened to long; the default of 0 lets every song through.
        return (Integer) PreferenceUtils.get(context, KEY_MIN_DURATION, 0);
    }

    public static void storeMinDurationSeconds(Context context, int seconds) {
        PreferenceUtils.put(context, KEY_MIN_DURATION, seconds);
    }

    /** The folders the scan filter left out of the library, by path. */
    private static List<String> getExcludedFolders(Context context) {
        String joined = (String) PreferenceUtils.get(context, KEY_EXCLUDED_FOLDERS, "");
        // Paths are joined with newlines, and an empty or unset value gives an empty list.
        // Arrays.asList is fixed-size, and the callers here only read it.
        return TextUtils.isEmpty(joined) ? new ArrayList<>() : Arrays.asList(joined.split("\n"));
    }

    public static void storeExcludedFolders(Context context, List<String> paths) {
        // An empty list stores "", which reads back as an empty list.
        PreferenceUtils.put(context, KEY_EXCLUDED_FOLDERS, TextUtils.join("\n", paths));
    }

    /** The songs outside the folders the scan filter left out. */
    private static List<Song> visible(Context context, List<Song> songs) {
        List<String> excluded = getExcludedFolders(context);
        // With no exclusions, the input list itself is returned.
        if (excluded.isEmpty()) return songs;
        List<Song> list = new ArrayList<>();
        for (Song song : songs) {
            File parent = new File(song.getPath()).getParentFile();
            // Exact parent match: with /m/a excluded, /m/a/x.mp3 is hidden but /m/a/sub/y.mp3
            // stays. Songs without a parent are kept.
            if (parent == null || !excluded.contains(parent.getPath())) list.add(song);
        }
        return list;
    }

    public static String getSortOrderSetting(Context context) {
        // The stored text becomes the ORDER BY of the song queries; TITLE_KEY by default.
        return (String) PreferenceUtils.get(context, KEY_SORT_ORDER, MediaStore.Audio.Media.TITLE_KEY);
    }

    public static void storeSortOrder(Context context, String order) {
        PreferenceUtils.put(context, KEY_SORT_ORDER, order);
    }

    public static String getSortKeySetting(Context context) {
        // Stored apart from the sort order, with TITLE_KEY as its default too.
        return (String) PreferenceUtils.get(context, KEY_SORT_KEY, MediaStore.Audio.Media.TITLE_KEY);
    }

    public static void storeSortKey(Context context, String key) {
        PreferenceUtils.put(context, KEY_SORT_KEY, key);
    }

    public static String getSearchCriteriaSetting(Context context) {
        // An empty string when nothing was stored.
        return (String) PreferenceUtils.get(context, KEY_SEARCH, "");
    }

    public static void storeSearchCriteria(Context context, String criteria) {
        PreferenceUtils.put(context, KEY_SEARCH, criteria);
    }

    public static String queryLastPlayedPath(Context context) {
        // null when no path was stored.
        return (String) PreferenceUtils.get(context, KEY_CURRENT_PATH, null);
    }

    public static void storeCurrentPath(Context context, String path) {
        PreferenceUtils.put(context, KEY_CURRENT_PATH, path);
    }

    public static String querySelectedPlaylistName(Context context) {
        return (String) PreferenceUtils.get(context, KEY_PLAYLIST_NAME, null);
    }

    /** The service's play queue (the older now-playing list); empty without a service. */
    public static java.util.ArrayList<Song> queryNowPlaying(com.fenvaro.musicplayer5.service.MusicService service) {
        // A fresh copy, so the caller may change it without touching the queue; the service is
        // only checked for null.
        return service == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(app.session.PlaybackManager.getQueue());
    }

    /**
     * What changed between two lists, walking both in order by id: a longer fresh list gives its new
     * items (index in fresh -> item), a shorter one the items gone (index in old -> item).
     */
    public static java.util.LinkedHashMap<Integer, Song> diff(java.util.ArrayList<Song> old, java.util.ArrayList<Song> fresh) {
        java.util.LinkedHashMap<Integer, Song> out = new java.util.LinkedHashMap<>();
        // Equal sizes count as not grown, so any mismatches are then reported from old.
        boolean grew = fresh.size() > old.size();
        int i = 0, j = 0;
        while (i < old.size() || j < fresh.size()) {
            // Growth example: old [1,2,3] and fresh [1,4,2,3]. 1 matches, 4 is put at index 1,
            // then 2 and 3 match, giving {1: song 4}.
            if (i < old.size() && j < fresh.size() && old.get(i).getId() == fresh.get(j).getId()) {
                i++;
                j++;
            } else if (grew && j < fresh.size()) {
                out.put(j, fresh.get(j));
                j++;
            } else if (!grew && i < old.size()) {
                out.put(i, old.get(i));
                i++;
            } else {
                // Stops when only the side that is not reported still has items; those items are
                // not reported.
                break;
            }
        }
        return out;
    }

    /**
     * The older folder page's songs: those of the folder, playlist, album and artist it is scoped to
     * (null: any), whose title, artist or album holds the filter (null: no filter), in the song sort
     * order. incremental is the page's re-query.
     */
    public static java.util.ArrayList<Song> queryTracks(Context context, String folder, String album, String artist, String playlist, String filter, boolean incremental) {
        java.util.ArrayList<Song> out = new java.util.ArrayList<>();
        // Lower-cased once; each field is lower-cased in contains().
        String f = filter == null ? null : filter.toLowerCase(java.util.Locale.ROOT);
        // A playlist by name ("nowplaying": the queue, "recentlyadded": the newest songs) in its own order.
        List<Song> scope = playlist == null ? querySongsWhere(context, folder, null, getSortOrderSetting(context))
                : "nowplaying".equals(playlist) ? queryNowPlaying(com.fenvaro.musicplayer5.service.MusicService.instance)
                : "recentlyadded".equals(playlist) ? visible(context, PlaylistStore.loadRecentlyAdded(context))
                : queryPlaylistSongs(context, getPlaylistIdByName(context, playlist));
        // A playlist name with no playlist behind it creates an empty one. The folder is used only
        // when no playlist is given.
        for (Song song : scope) {
            // && binds tighter than ||, so a song is skipped when a given album or a given artist
            // differs; both are compared exactly.
            if (album != null && !album.equals(song.getAlbum()) || artist != null && !artist.equals(song.getArtist())) continue;
            // Matches a title, artist or album that contains the filter in any case; null fields
            // never match.
            if (f == null || contains(song.getTitle(), f) || contains(song.getArtist(), f) || contains(song.getAlbum(), f)) out.add(song);
        }
        return out;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(part);
    }

    /** Page titles of the older lists: the playlist, album or artist name as given. */
    public static CharSequence titleForPlaylist(String playlist) {
        // Returned unchanged, so null stays null.
        return playlist;
    }

    public static CharSequence titleForAlbum(String album) {
        return album;
    }

    public static CharSequence titleForArtist(String artist) {
        return artist;
    }

    /** diff by id, as id -> index (index in fresh for new songs, removal index for songs gone). */
    public static java.util.LinkedHashMap<Long, Integer> diffIndices(java.util.ArrayList<Song> old, java.util.ArrayList<Song> fresh) {
        java.util.LinkedHashMap<Long, Integer> out = new java.util.LinkedHashMap<>();
        boolean grew = fresh.size() > old.size();
        // Grown: id → index in fresh. Shrunk: index in old minus the removals before it, which is
        // where to remove when removing in this order. Example: old [1,2,3,4] and fresh [1,4] give
        // 2 → 1 and 3 → 1.
        for (java.util.Map.Entry<Integer, Song> e : diff(old, fresh).entrySet()) out.put(e.getValue().getId(), grew ? e.getKey() : e.getKey() - out.size());
        return out;
    }

    // ----

    static String placeholders(int n) {
        StringBuilder sb = new StringBuilder();
        // n = 3 gives "?,?,?"; 0 gives an empty string.
        for (int i = 0; i < n; i++) sb.append(i == 0 ? "?" : ",?");
        return sb.toString();
    }

    static String[] strings(long[] ids) {
        String[] s = new String[ids.length];
        // Bound arguments are strings, so each id is turned into text.
        for (int i = 0; i < ids.length; i++) s[i] = String.valueOf(ids[i]);
        return s;
    }

    // ---- media scan (home screen)

    /**
     * Asks the system media scanner to rescan the music folder; the callback hears on the main
     * thread whether the scan changed anything.
     */
    public static void scanAll(Context context, callbacks.ScanCallback callback) {
        // Only the public Music folder is passed to the scanner; files elsewhere are not rescanned
        // by this call.
        String music = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_MUSIC).getPath();
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        android.media.MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{music}, null,
                (path, uri) -> {
                    // Posted to the main looper whatever thread the scanner reports on; a null uri
                    // is passed on as false.
                    if (callback != null) main.post(() -> callback.onScanFinished(uri != null));
                });
    }

    /** Results of screens this class opens for a result; none is opened for one, so none is taken. */
    public static boolean handleActivityResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        // Always false, so the caller must handle every result itself.
        return false;
    }
}
