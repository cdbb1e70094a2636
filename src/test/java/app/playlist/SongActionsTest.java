/*
 * Drives the playlist and queue screens against a library of three songs and a playlist named
 * Road. Alpha and Gamma share an artist and an album. Each test changes the database, the shared
 * queue in PlayerManager or the play mode, then checks the result through PlaybackControls,
 * PlaybackManager and MediaQuery. tearDown resets the queue and play mode, because both are
 * singletons that outlive a test. Several controls are found by their position among the toolbar's
 * children, so the toolbar layout order matters.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.library.MediaQuery;
import app.library.PlaybackControls;
import app.session.PlaybackManager;
import app.theme.PlayerManager;
import model.Song;
import queue.PlayQueue;
import testing.Media;
import testing.Screens;
import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {
    private MainActivity act;
    private List<Song> songs;
    /**
     * This is the id of the Road playlist, looked up by name before each test.
     */
    private long road;

    @Before
    public void setUp() {
        act = (MainActivity) Screens.host();
        Media.song("/m/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/m/b.mp3", "Beta", "Bob", "Second", 100000);
        Media.song("/m/c.mp3", "Gamma", "Ann", "First", 90000);
        songs = MediaQuery.queryAllSongs(act);
        road = PlaybackControls.getPlaylistIdByName(act, "Road");
    }

    @After
    public void tearDown() {
        PlayerManager.getInstance().setQueue(null);
        AppSettings.getInstance().playMode = 0;
    }

    /**
     * Shows a dialog fragment, lets the looper run and returns its view. It must be called after
     * setUp, because it needs `act`.
     */
    private View show(androidx.fragment.app.DialogFragment f) {
        f.show(act.getSupportFragmentManager(), "t");
        Screens.idle();
        return f.requireView();
    }

    @Test
    public void addLibrarySongsToPlaylist() {
        // Alpha is already in Road, which is why the count later reaches 2 after only one more
        // song is picked.
        PlaybackControls.addSongsToPlaylist(act, new long[]{songs.get(0).getId()}, road);
        TrackAddFragment f = TrackAddFragment.newInstance(road);
        act.showFragment(f);
        Screens.idle();
        View root = f.requireView();
        ViewGroup toolbar = root.findViewById(R.id.toolbar);
        // The add action is pressed with nothing selected yet, so the screen only shows the
        // no-music toast.
        toolbar.getChildAt(4).performClick();
        assertEquals(act.getString(R.string.no_musics), Screens.toast());
        Screens.click(root, R.id.checkLayout);
        assertTrue(((CheckBox) root.findViewById(R.id.cb_selectAll)).isChecked());
        // After select-all, tapping row 0 deselects it, leaving exactly one song selected, as the
        // title "(1)" shows.
        Screens.row(root, R.id.rv_track, 0).performClick();
        assertEquals(act.getString(R.string.selected) + "(1)", ((TextView) toolbar.getChildAt(1)).getText().toString());
        toolbar.getChildAt(4).performClick();
        Screens.idle();
        assertEquals(act.getString(R.string.music_eq_mi_add_to_playlist), Screens.toast());
        // The count is Alpha from setup plus the one song added here, which gives 2.
        assertEquals(2, PlaybackControls.getPlaylistSongCount(act, road));
        // A successful add closes the screen.
        assertFalse(f.isAdded());
    }

    @Test
    public void bulkActionsOnSongs() {
        PlaybackControls.addSongsToPlaylist(act, new long[]{songs.get(0).getId(), songs.get(1).getId()}, road);
        List<Song> inList = MediaQuery.querySongsByIdsOrdered(act, new long[]{songs.get(0).getId(), songs.get(1).getId()});
        // Passing an id selects that song from the start, and passing a playlist id shows the
        // remove button. The last argument is 1 here and 0 below, next to the playlist id or -1.
        TrackBulkFragment f = TrackBulkFragment.newInstance(inList, inList.get(1).getId(), road, 1);
        View root = show(f);
        assertTrue(root.findViewById(R.id.btn_remove).isEnabled());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_remove).getVisibility());
        // Removing Beta from Road leaves one song, and the dialog closes.
        Screens.click(root, R.id.btn_remove);
        assertEquals(act.getString(R.string.remove_success), Screens.toast());
        assertEquals(1, PlaybackControls.getPlaylistSongCount(act, road));
        assertFalse(f.isAdded());
        // With no selected id and no playlist, remove is hidden and add-to-queue stays disabled
        // until something is selected.
        TrackBulkFragment all = TrackBulkFragment.newInstance(songs, -1, -1, 0);
        root = show(all);
        assertFalse(root.findViewById(R.id.btn_add_queue).isEnabled());
        assertEquals(View.GONE, root.findViewById(R.id.btn_remove).getVisibility());
        Screens.click(root, R.id.checkLayout);
        Screens.click(root, R.id.btn_add_queue);
        // Select-all followed by add-to-queue puts all three library songs into the queue.
        assertEquals(3, PlaybackManager.getQueue().size());
        root = show(TrackBulkFragment.newInstance(songs, songs.get(2).getId(), -1, 0));
        Screens.click(root, R.id.btn_delete);
        // Delete asks for confirmation, and only the positive button removes Gamma from the
        // library.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, MediaQuery.queryAllSongs(act).size());
        TrackBulkFragment none = TrackBulkFragment.newInstance(new java.util.ArrayList<>(), -1, -1, 0);
        none.show(act.getSupportFragmentManager(), "n");
        Screens.idle();
        // With an empty list, the dialog dismisses itself as soon as it is shown.
        assertFalse(none.isAdded());
    }

    @Test
    public void queueViewPlayRemoveModeAndClear() throws Exception {
        // The queue starts on position 1, which is Beta.
        PlayerManager.getInstance().setQueue(new PlayQueue(songs, 1));
        QueueFragment f = QueueFragment.newInstance();
        View root = show(f);
        assertEquals(act.getString(R.string.music_eq_queue) + "(3)", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        Screens.row(root, R.id.rv_track, 2).performClick();
        // Tapping a row plays it, so the current position becomes 2.
        assertEquals(2, PlaybackManager.getCurrentPosition());
        Screens.row(root, R.id.rv_track, 0).findViewById(R.id.item_close).performClick();
        Screens.idle();
        assertEquals(2, PlaybackManager.getQueue().size());
        // Removing row 0, which comes before the playing song, shifts the current song down: Gamma
        // goes from 2 to 1.
        assertEquals(1, PlaybackManager.getCurrentPosition());
        // The drag callback is read from private fields so the test can call `onMove` directly
        // instead of faking touches.
        java.lang.reflect.Field helper = QueueFragment.class.getDeclaredField("touchHelper");
        helper.setAccessible(true);
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(helper.get(f));
        RecyclerView rv = root.findViewById(R.id.rv_track);
        Screens.row(root, R.id.rv_track, 0);
        // The queue is now [Beta, Gamma] with Gamma playing. Moving 0 to 1 gives [Gamma, Beta],
        // and the current position follows Gamma to 0.
        drag.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        // The idle state marks the drop, after which the new order is visible in the queue.
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        Screens.idle();
        assertEquals("Gamma", PlaybackManager.getQueue().get(0).getTitle());
        assertEquals(0, PlaybackManager.getCurrentPosition());
        AppSettings.getInstance().playMode = 3;
        // The play-mode broadcast makes the open queue refresh its mode icon, and mode 3 shows the
        // random icon.
        act.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE"));
        Screens.idle();
        assertEquals(R.drawable.mode_random, shadowOf(((ImageView) root.findViewById(R.id.iv_play_mode)).getDrawable()).getCreatedFromResId());
        Screens.click(root, R.id.iv_clear_queue);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(PlaybackManager.getQueue().isEmpty());
        // Clearing the queue after confirmation also closes the dialog.
        assertFalse(f.isAdded());
        // The car variant hides the clear-queue button.
        View car = show(QueueFragment.newCarInstance(true));
        assertEquals(View.GONE, car.findViewById(R.id.iv_clear_queue).getVisibility());
    }

    @Test
    public void removingThePlayingLastRowPlaysTheFirstTrack() {
        // Position 2 is the last song, Gamma.
        PlayerManager.getInstance().setQueue(new PlayQueue(songs, 2));
        View root = show(QueueFragment.newInstance());
        Screens.row(root, R.id.rv_track, 2).findViewById(R.id.item_close).performClick();
        Screens.idle();
        assertEquals(2, PlaybackManager.getQueue().size());
        // When the playing song is the last row and it is removed, playback wraps to position 0,
        // which is Alpha.
        assertEquals(0, PlaybackManager.getCurrentPosition());
        assertEquals("Alpha", PlaybackManager.getCurrentSong().getTitle());
    }
}
