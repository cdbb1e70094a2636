/*
 * Wraps helpers.PreferenceHelper so that callers pass a key and a default and get back an Object,
 * which they cast to the default's type.
 */
package util;

import android.content.Context;

import helpers.PreferenceHelper;

/**
 * The app's one preference helper: single values of the default preferences, typed by the default
 * or the value given, plus the saved playback position.
 */
public class PreferenceUtils {
    private static final String KEY_POSITION = "play_position";

    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceHelper.getPreference(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        PreferenceHelper.putPreference(context, key, value);
    }

    public static void savePosition(Context context, long position) {
        put(context, KEY_POSITION, position);
    }

    public static long getPosition(Context context) {
        // The cast needs a long in storage. savePosition passes a long, which boxes to Long, and
        // 0L comes back when nothing was saved.
        return (Long) get(context, KEY_POSITION, 0L);
    }
}
