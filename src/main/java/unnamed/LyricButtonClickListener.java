package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Lyric switch button: turns the lyrics (pref enable_lyric) on or off and shows or hides them. */
public class LyricButtonClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public LyricButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        boolean on = (Boolean) PrefsUtil.get(activity, "enable_lyric", true);
        PrefsUtil.put(activity, "enable_lyric", !on);
        MainActivity.callUpdateLyricVisibility(activity);
    }
}
