/*
 * Click handler that dismisses the activity's bottomPopup once it exists; before that the click
 * does nothing.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** The preset list's close button. */
public class MenuButtonClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public MenuButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        if (activity.bottomPopup != null) {
            activity.bottomPopup.dismiss();
        }
    }
}
