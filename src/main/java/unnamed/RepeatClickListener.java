/*
 * Click handler that passes the repeat button press to MainActivity.callToggleRepeatMode; the mode
 * change and the toast happen there.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Repeat button: off, all, current (with a toast). */
public class RepeatClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public RepeatClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MainActivity.callToggleRepeatMode(activity);
    }
}
