package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Repeat button: off, all, current (with a toast). */
public class CoverClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public CoverClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MainActivity.callToggleRepeatMode(activity);
    }
}
