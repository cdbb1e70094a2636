/*
 * Click handler that calls the activity's toggleShuffle with false on every press; toggleShuffle
 * decides what that argument selects.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Shuffle button: shuffle off / on (with a toast). */
public class ShuffleClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public ShuffleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.toggleShuffle(false);
    }
}
