/*
 * Holds the player preferences in memory in one eagerly built singleton and mirrors them to stored
 * preferences. loadSettings overwrites each field with its stored value and passes the current
 * field value as the default, so keys that were never stored keep the initial values below. Each
 * setter updates the field first and then persists it, so readers of the singleton see the change
 * at once.
 */
package app.settings;

import android.content.Context;

import util.PreferenceUtils;

/**
 * The player preferences of the settings screen, one singleton for every reader: shake to skip
 * (and its sensitivity), swipe back, vibration, visualizer, lyrics, fade in/out, lock screen (and
 * its album cover), headset media-button control. loadSettings reads the stored values (at service
 * start).
 */
public class PlaybackSettings {
    private static final PlaybackSettings INSTANCE = new PlaybackSettings();

    /**
     * Starts false, making shake to skip the one switch that is off by default; sensitivity starts
     * at 50.
     */
    private boolean shakeEnabled;
    private int shakeSensitivity = 50;
    private boolean swipeBackEnabled = true;
    private boolean vibrationEnabled = true;
    private boolean visualizerEnabled = true;
    private boolean lyricEnabled = true;
    private boolean fadeEnabled = true;
    private boolean lockscreenEnabled = true;
    private boolean lockscreenAlbumEnabled = true;
    private boolean mediaControlEnabled = true;

    public static PlaybackSettings getInstance() {
        return INSTANCE;
    }

    public void loadSettings(Context context) {
        // Each stored value must have its field's type, because the result is cast to Boolean or
        // Integer and unboxed; a value of another type throws.
        shakeEnabled = (Boolean) PreferenceUtils.get(context, "shake_enabled", shakeEnabled);
        shakeSensitivity = (Integer) PreferenceUtils.get(context, "shake_sensitivity", shakeSensitivity);
        swipeBackEnabled = (Boolean) PreferenceUtils.get(context, "enable_swipe_back", swipeBackEnabled);
        vibrationEnabled = (Boolean) PreferenceUtils.get(context, "vibration_enabled", vibrationEnabled);
        visualizerEnabled = (Boolean) PreferenceUtils.get(context, "visualizer_enabled", visualizerEnabled);
        lyricEnabled = (Boolean) PreferenceUtils.get(context, "lyric_enabled", lyricEnabled);
        fadeEnabled = (Boolean) PreferenceUtils.get(context, "fade_enabled", fadeEnabled);
        lockscreenEnabled = (Boolean) PreferenceUtils.get(context, "lockscreen_enabled", lockscreenEnabled);
        lockscreenAlbumEnabled = (Boolean) PreferenceUtils.get(context, "lockscreen_album_enabled", lockscreenAlbumEnabled);
        mediaControlEnabled = (Boolean) PreferenceUtils.get(context, "media_control_enabled", mediaControlEnabled);
    }

    public boolean isShakeEnabled() { return shakeEnabled; }

    public void setShakeEnabled(Context context, boolean enabled) {
        shakeEnabled = enabled;
        PreferenceUtils.put(context, "shake_enabled", enabled);
    }

    public int getShakeSensitivity() { return shakeSensitivity; }

    public boolean isSwipeBackEnabled() { return swipeBackEnabled; }

    public void setSwipeBackEnabled(Context context, boolean enabled) {
        swipeBackEnabled = enabled;
        // The stored key is enable_swipe_back, unlike the *_enabled pattern of the other keys, and
        // loadSettings reads the same key.
        PreferenceUtils.put(context, "enable_swipe_back", enabled);
    }

    public boolean isVibrationEnabled() { return vibrationEnabled; }

    public void setVibrationEnabled(Context context, boolean enabled) {
        vibrationEnabled = enabled;
        PreferenceUtils.put(context, "vibration_enabled", enabled);
    }

    public boolean isVisualizerEnabled() { return visualizerEnabled; }

    public void setVisualizerEnabled(Context context, boolean enabled) {
        visualizerEnabled = enabled;
        PreferenceUtils.put(context, "visualizer_enabled", enabled);
    }

    public boolean isLyricEnabled() { return lyricEnabled; }

    public void setLyricEnabled(Context context, boolean enabled) {
        lyricEnabled = enabled;
        PreferenceUtils.put(context, "lyric_enabled", enabled);
    }

    public boolean isFadeEnabled() { return fadeEnabled; }

    public void setFadeEnabled(Context context, boolean enabled) {
        fadeEnabled = enabled;
        PreferenceUtils.put(context, "fade_enabled", enabled);
    }

    public boolean isLockscreenEnabled() { return lockscreenEnabled; }

    public void setLockscreenEnabled(Context context, boolean enabled) {
        lockscreenEnabled = enabled;
        PreferenceUtils.put(context, "lockscreen_enabled", enabled);
    }

    public boolean isLockscreenAlbumEnabled() { return lockscreenAlbumEnabled; }

    public void setLockscreenAlbumEnabled(Context context, boolean enabled) {
        lockscreenAlbumEnabled = enabled;
        PreferenceUtils.put(context, "lockscreen_album_enabled", enabled);
    }

    /**
     * Set only by loadSettings; nothing here changes it while the app runs.
     */
    public boolean isMediaControlEnabled() { return mediaControlEnabled; }
}
