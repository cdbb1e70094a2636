/*
 * Checks the preset picker dialog against two presets, Flat {0,0} and Rock {3,1}, and the band
 * levels currently in use. A row tap, a delete tap or a save tap goes to the callback, which
 * records each event in one shared log. Every handled action also dismisses the dialog. The save
 * button is shown only when the current bands match no preset. Bands {3,1} equal Rock, so save is
 * hidden; bands {9,9} match nothing, so save is shown.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralvoza.equalizerplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.equalizer.PresetItem;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class PresetFragmentTest {
    /**
     * Both dialogs in the test write to this one log, so each later assertion also contains the
     * earlier entries.
     */
    private final StringBuilder events = new StringBuilder();

    private PresetFragment open(FragmentActivity act, int[] bands) {
        PresetFragment f = PresetFragment.newInstance();
        // The bands argument is what decides whether the save button appears, because it is
        // compared against the presets' values.
        f.setPresets(Arrays.asList(new PresetItem("Flat", new int[]{0, 0}), new PresetItem("Rock", new int[]{3, 1})), bands);
        f.setCallback(new PresetFragment.PresetCallback() {
            public void onSaveClick() { events.append("save;"); }
            public void onItemApplied(int position) { events.append("apply").append(position).append(';'); }
            public void onItemDelete(int position) { events.append("delete").append(position).append(';'); }
        });
        // The fragment is shown as a dialog, and the idle lets the pending transaction and layout
        // finish before the view is queried.
        f.show(act.getSupportFragmentManager(), "preset");
        Screens.idle();
        return f;
    }

    @Test
    public void pickApplyDeleteOrSavePreset() {
        FragmentActivity act = Screens.host();
        PresetFragment f = open(act, new int[]{3, 1});
        ViewGroup toolbar = f.requireView().findViewById(R.id.toolbar);
        // The save button is found by its position as the fifth toolbar child, so reordering the
        // toolbar's children breaks this lookup.
        View save = toolbar.getChildAt(4);
        assertEquals(View.GONE, save.getVisibility());
        Screens.row(f.requireView(), R.id.rv_preset, 0).performClick();
        // This tap lands on the row's own delete view, so it records a delete instead of an apply
        // for position 1.
        Screens.row(f.requireView(), R.id.rv_preset, 1).findViewById(R.id.item_delete).performClick();
        Screens.idle();
        assertEquals("apply0;delete1;", events.toString());
        // By the time both taps are handled and the looper has idled, the dialog has dismissed
        // itself.
        assertFalse(f.isAdded());
        PresetFragment custom = open(act, new int[]{9, 9});
        save = ((ViewGroup) custom.requireView().findViewById(R.id.toolbar)).getChildAt(4);
        assertEquals(View.VISIBLE, save.getVisibility());
        // The save tap reports no position, and it closes this second dialog just as apply and
        // delete closed the first.
        save.performClick();
        Screens.idle();
        assertEquals("apply0;delete1;save;", events.toString());
        assertFalse(custom.isAdded());
    }
}
