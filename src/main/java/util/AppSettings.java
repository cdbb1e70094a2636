/*
 * Holds the app-wide switches in one shared instance, mirrored into the default preferences
 * through PreferenceUtils. Every setter and toggle changes the public field first and then writes
 * the same key, so readers see the new value at once and the stored copy matches it. loadSettings
 * has to run before the fields mean anything stored; until then they keep their Java defaults,
 * false and 0, with 1 for weekDay.
 */
package util;

import android.content.Context;

/**
 * The app's switches, one singleton for every screen and the service: desktop lyric (shown,
 * locked), floating player window, play mode (0 list, 1 repeat list, 2 repeat one, 3 shuffle), the
 * drawer's lamp/slide/ad items, the week day of the week picker. Fields are read directly;
 * setters store the value too. loadSettings reads the stored values (at service start).
 */
public class AppSettings {
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the same fields.
     */
    private static final AppSettings INSTANCE = new AppSettings();

    public boolean desktopLyricEnabled;
    public boolean desktopLyricLocked;
    public boolean floatingWindowEnabled;
    public int playMode;
    public boolean lampEnabled;
    public boolean slideEnabled;
    public boolean adEnabled;
    /**
     * Starts at 1, the same default loadSettings uses, so it reads 1 even before anything is
     * loaded.
     */
    public int weekDay = 1;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Each cast relies on the key holding the type of its default; the setters below write those
     * same types, and a fresh install reads false, 0 and 1.
     */
    public void loadSettings(Context context) {
        desktopLyricEnabled = (Boolean) PreferenceUtils.get(context, "desktop_lyric_enabled", false);
        desktopLyricLocked = (Boolean) PreferenceUtils.get(context, "desktop_lyric_locked", false);
        floatingWindowEnabled = (Boolean) PreferenceUtils.get(context, "floating_window_enabled", false);
        playMode = (Integer) PreferenceUtils.get(context, "play_mode", 0);
        lampEnabled = (Boolean) PreferenceUtils.get(context, "lamp_enabled", false);
        slideEnabled = (Boolean) PreferenceUtils.get(context, "slide_enabled", false);
        adEnabled = (Boolean) PreferenceUtils.get(context, "ad_enabled", false);
        weekDay = (Integer) PreferenceUtils.get(context, "week_day", 1);
    }

    public void setDesktopLyricEnabled(Context context, boolean enabled) {
        desktopLyricEnabled = enabled;
        PreferenceUtils.put(context, "desktop_lyric_enabled", enabled);
    }

    public void setDesktopLyricLocked(Context context, boolean locked) {
        desktopLyricLocked = locked;
        PreferenceUtils.put(context, "desktop_lyric_locked", locked);
    }

    public void setFloatingWindowEnabled(Context context, boolean enabled) {
        floatingWindowEnabled = enabled;
        PreferenceUtils.put(context, "floating_window_enabled", enabled);
    }

    public void setPlayMode(Context context, int mode) {
        playMode = mode;
        PreferenceUtils.put(context, "play_mode", mode);
    }

    /** Next mode: list, repeat list, repeat one, shuffle, then list again. */
    public void switchPlayMode(Context context) {
        // Wraps with % 4. From shuffle (3) the next mode is (3 + 1) % 4 = 0, list. It goes through
        // setPlayMode so the stored key stays in step.
        setPlayMode(context, (playMode + 1) % 4);
    }

    public void toggleLamp(Context context) {
        // Flips the field first and then stores the new value, so after the call the stored key
        // equals the field.
        lampEnabled = !lampEnabled;
        PreferenceUtils.put(context, "lamp_enabled", lampEnabled);
    }

    public void toggleSlide(Context context) {
        slideEnabled = !slideEnabled;
        PreferenceUtils.put(context, "slide_enabled", slideEnabled);
    }

    public void toggleAd(Context context) {
        adEnabled = !adEnabled;
        PreferenceUtils.put(context, "ad_enabled", adEnabled);
    }

    public void setWeekDay(Context context, int day) {
        weekDay = day;
        PreferenceUtils.put(context, "week_day", day);
    }
}
