/*
 * Robolectric tests for the playlist dialogs: creating, renaming, bulk deleting, and adding songs
 * to a playlist, over two seeded songs. The save helper types a name into the latest dialog and
 * clicks save. Each step checks the toast the dialog shows and the playlists stored through
 * PlaybackControls. Where a test only needs playlists to exist, it makes them directly with
 * getPlaylistIdByName.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.library.MediaQuery;
import app.library.PlaybackControls;
import dialogs.CreatePlaylistDialog;
import dialogs.RenameDialog;
import model.Genre;
import testing.Media;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDialogsTest {
    private FragmentActivity act;

    @Before
    public void setUp() {
        act = Screens.host();
        Media.song("/m/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/m/b.mp3", "Beta", "Bob", "Second", 100000);
    }

    /**
     * Works on whichever dialog was shown last, so after a refused name the same dialog is filled
     * again; it returns the save button so its enabled state can be checked.
     */
    private View save(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.playlist)).setText(name);
        d.findViewById(R.id.save).performClick();
        return d.findViewById(R.id.save);
    }

    @Test
    public void createPlaylistRefusesEmptyLongAndExistingNames() {
        CreatePlaylistDialog.newInstance(act, null).show();
        // An empty name keeps save disabled, while blanks enable it and are refused with
        // name_is_null on click.
        assertFalse(save("").isEnabled());
        save("   ");
        assertEquals(act.getString(R.string.name_is_null), Screens.toast());
        // A 100 character name is refused with name_limit.
        char[] longName = new char[100];
        Arrays.fill(longName, 'x');
        save(new String(longName));
        assertEquals(act.getString(R.string.name_limit), Screens.toast());
        // Surrounding spaces are trimmed, so the playlist is stored as Road.
        save(" Road ");
        assertEquals(act.getString(R.string.add_success), Screens.toast());
        assertEquals("Road", PlaybackControls.queryPlaylistsByName(act).get(0).getName());
        long[] ids = {MediaQuery.queryAllSongs(act).get(0).getId()};
        boolean[] created = {false};
        // This dialog also adds the given song id and calls the listener once the playlist is
        // made.
        CreatePlaylistDialog.newInstanceWithListener(act, ids, () -> created[0] = true).show();
        // Road already exists, so the dialog refuses it and stays open to take Trip.
        save("Road");
        assertEquals(act.getString(R.string.the_name_exist), Screens.toast());
        save("Trip");
        assertTrue(created[0]);
        // Trip holds the one song passed in ids.
        assertEquals(1, PlaybackControls.getPlaylistSongCount(act, PlaybackControls.getPlaylistIdByName(act, "Trip")));
    }

    @Test
    public void renamePlaylist() {
        long id = PlaybackControls.getPlaylistIdByName(act, "Road");
        RenameDialog.newInstance(act, "Road", id).show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.rename), ((TextView) d.findViewById(R.id.prompt)).getText().toString());
        // Keeping the current name counts as an existing name.
        save("Road");
        assertEquals(act.getString(R.string.the_name_exist), Screens.toast());
        save("Trip");
        assertEquals(act.getString(R.string.rename_success), Screens.toast());
        assertEquals("Trip", PlaybackControls.queryPlaylistsByName(act).get(0).getName());
    }

    @Test
    public void deleteSeveralPlaylists() {
        // Creates A, B and C, which the dialog lists in that order.
        PlaybackControls.getPlaylistIdByName(act, "A");
        PlaybackControls.getPlaylistIdByName(act, "B");
        PlaybackControls.getPlaylistIdByName(act, "C");
        BulkDialogFragment f = BulkDialogFragment.newInstance();
        f.show(act.getSupportFragmentManager(), "PlaylistBulkDialogFragment");
        Screens.idle();
        View root = f.requireView();
        // Delete stays disabled until a row is picked.
        assertFalse(root.findViewById(R.id.btn_delete).isEnabled());
        RecyclerView rv = root.findViewById(R.id.rv_playlist);
        // Measuring and laying out the list creates view holders, so positions 0 and 2 can be
        // clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(root.findViewById(R.id.btn_delete).isEnabled());
        Screens.click(root, R.id.btn_delete);
        // The confirmation's positive button runs the delete, after which the dialog fragment
        // closes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        List<Genre> left = PlaybackControls.queryPlaylistsByName(act);
        assertEquals(1, left.size());
        assertEquals("B", left.get(0).getName());
        assertFalse(f.isAdded());
    }

    @Test
    public void bulkDeleteOfAllPlaylistsKeepsTheFavourites() {
        long song = MediaQuery.queryAllSongs(act).get(0).getId();
        PlaybackControls.addToFavorite(act, song);
        PlaybackControls.getPlaylistIdByName(act, "A");
        BulkDialogFragment f = BulkDialogFragment.newInstance();
        f.show(act.getSupportFragmentManager(), "PlaylistBulkDialogFragment");
        Screens.idle();
        // checkLayout selects every row at once.
        Screens.click(f.requireView(), R.id.checkLayout);
        Screens.click(f.requireView(), R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // One playlist is still listed afterwards, and the favourite song is still marked.
        assertTrue(PlaybackControls.isFavorite(act, song));
        assertEquals(1, PlaybackControls.queryPlaylistsByName(act).size());
    }

    @Test
    public void addSongsToExistingOrNewPlaylist() {
        long road = PlaybackControls.getPlaylistIdByName(act, "Road");
        boolean[] finished = {false};
        // Every song is passed, and the finish listener is set before show.
        AddToPlaylistDialog d = AddToPlaylistDialog.newInstance(MediaQuery.queryAllSongs(act)).setFinishListener(() -> finished[0] = true);
        d.show(act.getSupportFragmentManager(), "Add2PlaylistDialogFragment");
        Screens.idle();
        RecyclerView rv = d.requireView().findViewById(R.id.rv_playlist);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Clicking Road's row adds both songs, calls the finish listener and shows the add toast.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idle();
        assertTrue(finished[0]);
        assertEquals(2, PlaybackControls.getPlaylistSongCount(act, road));
        assertEquals(act.getString(R.string.music_eq_mi_add_to_playlist), Screens.toast());
        // Given null songs, the dialog closes itself as soon as it is shown.
        AddToPlaylistDialog empty = AddToPlaylistDialog.newInstance(null);
        empty.show(act.getSupportFragmentManager(), "x");
        Screens.idle();
        assertFalse(empty.isAdded());
    }
}
