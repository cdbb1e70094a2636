/*
 * Robolectric tests for the MediaQuery and PlaybackControls static helpers, run over a media store
 * seeded by Media with three songs. Two songs are under /music/rock and one under /music/pop; two
 * are by Ann on album First; they last 200, 10 and 90 seconds. The tests check album, artist,
 * folder and song queries and their filters, stored sort order and the minimum-duration setting.
 * They also check playlist create, add, remove, rename and delete with their returned counts,
 * favourites, and stored settings.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.Album;
import model.Artist;
import model.Folder;
import model.Genre;
import model.Song;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class LibraryFacadesTest {
    private Context ctx;
    /**
     * Ids of the three seeded songs, used to build id lists for queries and playlists.
     */
    private long a, b, c;

    @Before
    public void setUp() {
        ctx = Media.start();
        a = Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 200000);
        // At 10000 ms, this is the song a 60 s minimum hides.
        b = Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 10000);
        c = Media.song("/music/pop/c.mp3", "Gamma", "Ann", "First", 90000);
    }

    @Test
    public void albumsArtistsFoldersAndTheirSongs() {
        List<Album> albums = MediaQuery.queryAlbums(ctx, null);
        assertEquals(2, albums.size());
        // First comes before Second and counts songs a and c.
        assertEquals("First", albums.get(0).getName());
        assertEquals(2, albums.get(0).getSongCount());
        // The filter ignores case, so sec finds Second.
        assertEquals(1, MediaQuery.queryAlbums(ctx, "sec").size());
        // An empty filter returns every artist, with Ann first.
        List<Artist> artists = MediaQuery.queryArtists(ctx, "");
        assertEquals("Ann", artists.get(0).getName());
        assertEquals(2, MediaQuery.queryArtistSongs(ctx, artists.get(0).getId()).size());
        // Within album First, gam matches only Gamma.
        assertEquals(1, MediaQuery.filterAlbumSongs(ctx, albums.get(0).getId(), "gam").size());
        List<Folder> folders = MediaQuery.queryFolderList(ctx);
        assertEquals(2, folders.size());
        // Both rock songs come back for /music/rock, and bob then narrows them to Beta by its
        // artist.
        assertEquals(2, MediaQuery.queryLongSongs(ctx, "/music/rock").size());
        assertEquals(1, MediaQuery.filterLongSongs(ctx, "/music/rock", "bob").size());
    }

    @Test
    public void songsHonourStoredSortAndMinimumDuration() {
        // The stored order title_key DESC puts Gamma before Beta and Alpha.
        MediaQuery.setSortOrder(ctx, "title_key DESC");
        assertEquals("Gamma", MediaQuery.querySongs(ctx).get(0).getTitle());
        // Stores scan_duration 60 in the default preferences file; it drops b at 10000 ms and
        // keeps c at 90000 ms, so the value is in seconds.
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0).edit().putInt("scan_duration", 60).apply();
        assertEquals(2, MediaQuery.querySongs(ctx).size());
        // Only a passes, because the id queries apply the minimum too; excluding a and b leaves
        // only c.
        assertEquals(1, MediaQuery.querySongsByIds(ctx, new long[]{a, b}).size());
        assertEquals(1, MediaQuery.querySongsExcludingIds(ctx, new long[]{a, b}).size());
        List<Song> ordered = MediaQuery.querySongsByIdsOrdered(ctx, new long[]{c, b, a});
        // Results follow the given id order, c then b then a, so b is second.
        assertEquals(b, ordered.get(1).getId());
        // queryAllSongs ignores the minimum and returns all three songs.
        assertEquals(3, MediaQuery.queryAllSongs(ctx).size());
        assertEquals(1, MediaQuery.filterSongsByKeyword(ctx, "alp").size());
    }

    @Test
    public void playlistsCreateAddRemoveRenameDelete() {
        // Looking up a name creates the playlist if it is absent, and returns the same id on the
        // second call.
        long pid = PlaybackControls.getPlaylistIdByName(ctx, "Road");
        assertEquals(pid, PlaybackControls.getPlaylistIdByName(ctx, "Road"));
        // Returns the number of rows added: 2 for a and c, 1 for b, and 0 when b is already in the
        // playlist.
        assertEquals(2, PlaybackControls.addSongsToPlaylist(ctx, new long[]{a, c}, pid));
        assertEquals(1, PlaybackControls.addOneSongToPlaylist(ctx, b, pid));
        assertEquals(0, PlaybackControls.addOneSongToPlaylist(ctx, b, pid));
        // Removing a leaves b and c, a count of 2.
        assertEquals(1, PlaybackControls.removeSongFromPlaylist(ctx, a, pid));
        assertEquals(2, PlaybackControls.getPlaylistSongCount(ctx, pid));
        PlaybackControls.renamePlaylist(ctx, "Trip", pid);
        List<Genre> lists = PlaybackControls.queryPlaylistsByName(ctx);
        assertEquals("Trip", lists.get(0).getName());
        // No playlist remains after this call, so it deletes the playlist as well as reporting it.
        PlaybackControls.showDeleteResultToast(ctx, pid);
        assertEquals(0, PlaybackControls.queryPlaylistsSorted(ctx).size());
        // A null context or a null id array returns -1, and a name lookup with a null context
        // returns -1L.
        assertEquals(-1, PlaybackControls.addSongsToPlaylist(null, new long[]{a}, pid));
        assertEquals(-1, PlaybackControls.removeSongsFromPlaylist(ctx, null, pid));
        assertEquals(-1L, PlaybackControls.getPlaylistIdByName(null, "x"));
    }

    @Test
    public void favouritesAndStoredSettings() {
        assertTrue(!PlaybackControls.isFavorite(ctx, a));
        PlaybackControls.addToFavorite(ctx, a);
        assertTrue(PlaybackControls.isFavorite(ctx, a));
        // With nothing played, the current song id is 0.
        assertEquals(0, PlaybackControls.getCurrentSongId(ctx));
        MediaQuery.setSortKey(ctx, "k");
        MediaQuery.setSearchCriteria(ctx, "s");
        MediaQuery.setCurrentPath(ctx, "/music");
        assertEquals("k", MediaQuery.getSortKey(ctx));
        assertEquals("s", MediaQuery.getSearchCriteria(ctx));
        assertEquals("/music", MediaQuery.getLastPlayedPath(ctx));
        // No playlist has been selected, so the stored name is null.
        assertEquals(null, MediaQuery.getSelectedPlaylistName(ctx));
    }
}
