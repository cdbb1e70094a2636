/*
 * Turns a long press into a normal item click through performItemClick, so the registered click
 * listener runs. performItemClick returns true when a click listener handled it, which also
 * consumes the long press.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvoza.equalizerplayer.MainActivity;

/** A long press on a preset selects it like a tap. */
public class PresetItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MainActivity activity;

    public PresetItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return parent.performItemClick(view, position, id);
    }
}
