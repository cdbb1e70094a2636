/*
 * Robolectric tests that drive the library screens inside MainActivity: playlists, artists,
 * albums, folders, the song list and mixed search results. Each test shows a fragment through the
 * activity and idles the main looper so lists load. It then clicks rows, toolbar children and
 * popup menu items, and checks row counts, titles, dialogs and the playback queue. tearDown
 * empties the player's queue so playback started by one test does not carry over.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.letterindex.LetterIndexView;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.TimeUnit;

import app.library.PlaybackControls;
import app.session.PlaybackManager;
import app.theme.PlayerManager;
import dialogs.MusicDetailDialog;
import dialogs.RenameDialog;
import testing.Media;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    private MainActivity act;
    private long a, b, c;

    @Before
    public void setUp() {
        // The host is cast to MainActivity because the tests need showFragment and its main
        // container.
        act = (MainActivity) Screens.host();
        a = Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 200000);
        b = Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 100000);
        // Seeded with Beta at 100 s, so none of the three songs falls below a minimum duration.
        c = Media.song("/music/pop/c.mp3", "Gamma", "Ann", "First", 90000);
    }

    @After
    public void tearDown() {
        // Passing null to setQueue clears the queue that row clicks and shuffle fill.
        PlayerManager.getInstance().setQueue(null);
    }

    /**
     * Idles after showing the fragment so its view exists and its lists have loaded before
     * requireView is called.
     */
    private View open(Fragment fragment) {
        act.showFragment(fragment);
        Screens.idle();
        return fragment.requireView();
    }

    /**
     * The fragment now in the main container, which is where a row click opens the next screen.
     */
    private Fragment top() {
        return act.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private int rows(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Acts on the most recently shown popup menu; itemId is a menu item id, so menu(2) and menu(5)
     * rely on the ids the row menus assign.
     */
    private void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(itemId, 0);
        Screens.idle();
    }

    @Test
    public void playlistsBrowseOpenAndRowMenu() {
        View root = open(PlaylistFragment.newInstance());
        // No playlists exist yet, so the empty layout shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyLayout).getVisibility());
        long road = PlaybackControls.getPlaylistIdByName(act, "Road");
        PlaybackControls.addSongsToPlaylist(act, new long[]{a, c}, road);
        // The screen reloads on this broadcast, so the new row appears only after it and an idle.
        act.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
        Screens.idle();
        assertEquals(1, rows(root, R.id.rv_playlist));
        // Item 2 of a playlist row's menu opens the rename dialog.
        Screens.row(root, R.id.rv_playlist, 0).findViewById(R.id.item_more).performClick();
        menu(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RenameDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Clicking the row opens Road's track list, with its two songs and Road as the title in
        // toolbar child 1.
        Screens.row(root, R.id.rv_playlist, 0).performClick();
        Screens.idle();
        TrackListFragment list = (TrackListFragment) top();
        assertEquals(2, rows(list.requireView(), R.id.rv_track));
        assertEquals("Road", ((TextView) ((ViewGroup) list.requireView().findViewById(R.id.toolbar)).getChildAt(1)).getText().toString());
    }

    @Test
    public void artistsAlbumsFoldersOpenTheirSongs() {
        View root = open(ArtistFragment.newInstance());
        // The two artists, Ann and Bob, show as (2) after the label, and the letter index lists
        // their first letters.
        assertEquals(act.getString(R.string.artist) + "(2)", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("[A, B]", ((LetterIndexView) root.findViewById(R.id.letter_index_view)).getLetterList().toString());
        // Ann's row comes first and opens her two songs.
        Screens.row(root, R.id.rv_playlist, 0).performClick();
        Screens.idle();
        assertEquals(2, rows(top().requireView(), R.id.rv_track));
        View albums = open(AlbumFragment.newInstance());
        // Album row 1 is Second, which holds only Beta.
        Screens.row(albums, R.id.rv_playlist, 1).performClick();
        Screens.idle();
        assertEquals(1, rows(top().requireView(), R.id.rv_track));
        View folders = open(FolderFragment.newInstance());
        assertEquals(2, rows(folders, R.id.rv_playlist));
        // Folder row 1 is rock, titled by its last path segment and holding a and b.
        Screens.row(folders, R.id.rv_playlist, 1).performClick();
        Screens.idle();
        View rock = top().requireView();
        assertEquals("rock", ((TextView) ((ViewGroup) rock.findViewById(R.id.toolbar)).getChildAt(1)).getText().toString());
        assertEquals(2, rows(rock, R.id.rv_track));
    }

    @Test
    public void artistSearchAndLetterIndex() {
        ArtistFragment f = ArtistFragment.newInstance();
        View root = open(f);
        ViewGroup toolbar = root.findViewById(R.id.toolbar);
        // Toolbar child 5 opens search and child 2 is its text field; bo keeps only Bob.
        toolbar.getChildAt(5).performClick();
        ((EditText) toolbar.getChildAt(2)).setText("bo");
        Screens.idle();
        assertEquals(1, rows(root, R.id.rv_playlist));
        // Child 0 closes search, and all artists return.
        toolbar.getChildAt(0).performClick();
        Screens.idle();
        assertEquals(2, rows(root, R.id.rv_playlist));
        // The sort button opens a dialog.
        root.findViewById(R.id.iv_sort).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        LetterIndexView index = root.findViewById(R.id.letter_index_view);
        // With the view laid out 200 px tall, a touch at y 150 selects B, the second of its two
        // letters.
        index.layout(0, 0, 40, 200);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 150, 0));
        assertEquals("B", index.getCurrentLetter());
        assertEquals(View.VISIBLE, index.getVisibility());
        // After 1.1 s without a touch, the index hides again.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, index.getVisibility());
    }

    @Test
    public void songListPlayShuffleMenuAndAdRow() {
        // Four more songs bring the library to seven.
        for (int i = 0; i < 4; i++) Media.song("/music/x" + i + ".mp3", "X" + i, "Xen", "Xs", 100000);
        View root = open(TrackListFragment.newInstance("Songs"));
        assertEquals(7, rows(root, R.id.rv_track));
        RecyclerView rv = root.findViewById(R.id.rv_track);
        // Row 3 uses the separate view type 1009, and its native ad layout is gone in the test.
        assertEquals(1009, rv.getAdapter().getItemViewType(3));
        assertEquals(View.GONE, Screens.row(root, R.id.rv_track, 3).findViewById(R.id.native_ad_layout).getVisibility());
        assertEquals(act.getString(R.string.music_eq_shuffle) + "(7)", ((TextView) root.findViewById(R.id.tv_shuffle)).getText().toString());
        // Clicking row 1 plays Beta.
        Screens.row(root, R.id.rv_track, 1).performClick();
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        // Locating the current song and then shuffling puts all seven songs in the queue.
        Screens.click(root, R.id.iv_location);
        Screens.click(root, R.id.shuffleLayout);
        assertEquals(7, PlaybackManager.getQueue().size());
        Screens.row(root, R.id.rv_track, 0).findViewById(R.id.item_more).performClick();
        // Item 5 of a song row's menu opens the details dialog.
        menu(5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicDetailDialog);
        ViewGroup toolbar = root.findViewById(R.id.toolbar);
        // Here search opens at toolbar child 3, and gam narrows the list to Gamma.
        toolbar.getChildAt(3).performClick();
        ((EditText) toolbar.getChildAt(2)).setText("gam");
        Screens.idle();
        assertEquals(1, rows(root, R.id.rv_track));
    }

    @Test
    public void mixedSearchResults() {
        View root = open(PlaylistFragment2.newInstance("a"));
        RecyclerView rv = root.findViewById(R.id.rv_playlist);
        assertEquals(0, rv.getAdapter().getItemViewType(0) == 1 ? 0 : 1);
        int count = rv.getAdapter().getItemCount();
        // The last row is a song and plays Gamma, while the first row opens a screen with two
        // tracks.
        Screens.row(root, R.id.rv_playlist, count - 1).performClick();
        assertEquals("Gamma", PlaybackManager.getCurrentSong().getTitle());
        Screens.row(root, R.id.rv_playlist, 0).performClick();
        Screens.idle();
        assertEquals(2, rows(top().requireView(), R.id.rv_track));
    }
}
