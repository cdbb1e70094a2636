package app.settings;

import android.content.Context;

import helpers.PreferenceHelper;

/**
 * The on/off switches of the settings screen, kept in fields and in the default preferences under
 * the preference keys of R.xml.preferences.
 */
public class PlaybackSettings {
    private static PlaybackSettings instance;
    private Context context;

    public static synchronized PlaybackSettings getInstance() {
        if (instance == null) {
            instance = new PlaybackSettings();
        }
        return instance;
    }

    /**
     * Values are read from the preferences once a context is known (first setter or init).
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean get(String key, boolean def) {
        if (context == null) return def;
        return (Boolean) PreferenceHelper.getPreference(context, key, def);
    }

    private void set(Context context, String key, boolean value) {
        init(context);
        PreferenceHelper.putPreference(this.context, key, value);
    }

    public boolean isShakeEnabled() { return get("enable_shake", false); }
    public boolean isSwipeBackEnabled() { return get("enable_swipe_back", true); }
    public boolean isVibrationEnabled() { return get("enable_vibration", false); }
    public boolean isVisualizerEnabled() { return get("enable_visualizer", true); }
    public boolean isLyricEnabled() { return get("enable_lyric", true); }
    public boolean isFadeEnabled() { return get("enable_fade", true); }
    public boolean isLockscreenEnabled() { return get("enable_lockscreen", false); }
    public boolean isLockscreenAlbumEnabled() { return get("lockscreen_album", true); }

    public void setShakeEnabled(Context c, boolean v) { set(c, "enable_shake", v); }
    public void setSwipeBackEnabled(Context c, boolean v) { set(c, "enable_swipe_back", v); }
    public void setVibrationEnabled(Context c, boolean v) { set(c, "enable_vibration", v); }
    public void setVisualizerEnabled(Context c, boolean v) { set(c, "enable_visualizer", v); }
    public void setLyricEnabled(Context c, boolean v) { set(c, "enable_lyric", v); }
    public void setFadeEnabled(Context c, boolean v) { set(c, "enable_fade", v); }
    public void setLockscreenEnabled(Context c, boolean v) { set(c, "enable_lockscreen", v); }
    public void setLockscreenAlbumEnabled(Context c, boolean v) { set(c, "lockscreen_album", v); }
}
