/*
 * Drives three dialogs on a MainActivity host from Screens.host(): the sort list, the song details
 * that lead to a tag editor, and the week-day wheel. Each test shows a dialog, takes it back with
 * ShadowDialog.getLatestDialog(), clicks its views, then checks the stored setting, the songs read
 * again through MediaQuery and the last broadcast the application sent. setUp adds the same two
 * songs before every test, and song holds the first one the query returns.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.sleeptimer.view.WheelView;
import com.ralvoza.equalizerplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.library.MediaQuery;
import model.Song;
import testing.Media;
import testing.Screens;
import util.AppSettings;
import utils.SettingsManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongDialogsTest {
    private FragmentActivity act;
    private Song song;

    @Before
    public void setUp() {
        act = Screens.host();
        // Alpha lasts 200000 ms, which the details dialog shows as 03:20 (200 s is 3 min 20 s);
        // the two artists matter to the artist sort below.
        Media.song("/m/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/m/b.mp3", "Beta", "Bob", "Second", 100000);
        song = MediaQuery.queryAllSongs(act).get(0);
    }

    /**
     * Rows get view holders only from a layout pass, so without the measure and the 1000×2000
     * layout findViewHolderForAdapterPosition would return null for every row.
     */
    private RecyclerView laidOut(Dialog d, int id) {
        RecyclerView rv = d.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Broadcasts are recorded in send order, so the last element is the newest.
     */
    private List<Intent> sent() {
        return shadowOf(act.getApplication()).getBroadcastIntents();
    }

    @Test
    public void sortDialogStoresChoiceAndListsReadIt() {
        // Type 1 is the list whose choice lands in the artist sort order and sends
        // UPDATE_ARTIST_SORT, as the asserts below require.
        new SortDialog(act, 1).show();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = laidOut(d, R.id.rv_sort);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_select).getVisibility());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(d.isShowing());
        assertEquals("number_of_tracks DESC", SettingsManager.getInstance().getArtistSortOrder());
        assertEquals("com.ralvoza.equalizerplayer.UPDATE_ARTIST_SORT", sent().get(sent().size() - 1).getAction());
        // A third song gives Bob two tracks against Ann's one, so under number_of_tracks DESC Bob
        // comes first; with a null order argument the query follows the stored setting, as the
        // assert requires.
        Media.song("/m/c.mp3", "Gamma", "Bob", "Second", 100000);
        assertEquals("Bob", MediaQuery.queryArtists(act, null).get(0).getName());
        new SortDialog(act, 0).show();
        laidOut(ShadowDialog.getLatestDialog(), R.id.rv_sort).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The pick just made is now the stored one, so picking it again must send no further
        // broadcast.
        int count = sent().size();
        new SortDialog(act, 0).show();
        laidOut(ShadowDialog.getLatestDialog(), R.id.rv_sort).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(count, sent().size());
        // A type with no list gives an empty adapter rather than an error.
        new SortDialog(act, 9).show();
        assertEquals(0, laidOut(ShadowDialog.getLatestDialog(), R.id.rv_sort).getAdapter().getItemCount());
    }

    @Test
    public void detailsThenEditTags() {
        MusicDetailDialog.newInstance(act, song).show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("03:20", ((TextView) d.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("/m/a.mp3", ((TextView) d.findViewById(R.id.tv_path)).getText().toString());
        // Edit closes the details and opens the tag editor, which becomes the latest dialog.
        d.findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertFalse(d.isShowing());
        EditText title = edit.findViewById(R.id.tv_title);
        // A title of only spaces counts as empty: confirm shows the not-null toast and the editor
        // stays open.
        title.setText("  ");
        edit.findViewById(R.id.confirm).performClick();
        assertEquals(act.getString(R.string.music_name_not_null), Screens.toast());
        assertTrue(edit.isShowing());
        title.setText("Omega");
        ((EditText) edit.findViewById(R.id.tv_artist)).setText("Zed");
        edit.findViewById(R.id.confirm).performClick();
        assertFalse(edit.isShowing());
        Song changed = MediaQuery.queryAllSongs(act).get(1);
        assertEquals("Omega", changed.getTitle());
        assertEquals("Zed", changed.getArtist());
        assertEquals("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO", sent().get(sent().size() - 1).getAction());
    }

    @Test
    public void weekPickerStoresDay() {
        AppSettings.getInstance().setWeekDay(act, 3);
        WeekPickerDialog.newInstance(act).show();
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = d.findViewById(R.id.weekWheel);
        // The wheel is zero-based and the stored day one-based: day 3 shows index 2, and index 5
        // below stores 6.
        assertEquals(2, wheel.getSelectedIndex());
        wheel.setSelectedIndex(5, false);
        d.findViewById(R.id.set).performClick();
        assertEquals(6, AppSettings.getInstance().weekDay);
        assertEquals("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST", sent().get(sent().size() - 1).getAction());
        assertFalse(d.isShowing());
    }
}
