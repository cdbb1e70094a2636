/*
 * Flips the lyric_enabled pref through PlaybackSettings, then has MainActivity update lyric
 * visibility from the new value.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Lyric switch button: turns the lyrics (the settings screen's lyric switch, pref lyric_enabled) on or off and shows or hides them. */
public class LyricButtonClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public LyricButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // The default is true, so the first tap with no saved pref turns lyrics off.
        boolean on = (Boolean) PrefsUtil.get(activity, "lyric_enabled", true);
        app.settings.PlaybackSettings.getInstance().setLyricEnabled(activity, !on);
        MainActivity.callUpdateLyricVisibility(activity);
    }
}
