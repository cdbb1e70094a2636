/*
 * Save button handler that takes the activity's current custom equalizer entity and adds it
 * through adProvider. It then refreshes the equalizer title and dismisses the bottom popup if one
 * exists.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** The preset list's save button: the current bands become a new preset. */
public class SavePresetClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public SavePresetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        EqualizerEntity preset = activity.getCustomEqualizerEntity();
        activity.adProvider.add(preset);
        activity.updateEqualizerTitle();
        if (activity.bottomPopup != null) {
            activity.bottomPopup.dismiss();
        }
    }
}
