/*
 * Handles a tap on a preset row. It pushes each band level of the chosen EqualizerEntity to the
 * music player in band order. It then refreshes the activity's bands and equalizer title and
 * dismisses the bottom popup if there is one.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import com.ralvoza.equalizerplayer.MainActivity;

/** A preset picked: its levels go to the player's bands and the bars, and the list closes. */
public class PresetItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;
    private final PresetAdapter adapter;

    public PresetItemClickListener(MainActivity activity, PresetAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] levels = adapter.getItem(position).getBandLevels();
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        // Without a player the levels still reach the UI. A RemoteException stops the loop
        // partway, leaving the earlier bands set on the player.
        if (player != null) {
            try {
                for (int i = 0; i < levels.length; i++) {
                    player.setBandLevel(i, levels[i]);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        activity.updateBandsFromEq(levels);
        activity.updateEqualizerTitle();
        if (activity.bottomPopup != null) {
            activity.bottomPopup.dismiss();
        }
    }
}
