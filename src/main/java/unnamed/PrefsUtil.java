/*
 * Reads and writes single values in the app's default SharedPreferences. The runtime type of the
 * default or of the value picks the typed getter or setter. Boolean, Integer, Long and Float are
 * stored natively; anything else, a Double for example, is stored as its toString text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Typed access to the default preferences: the default value's type picks the getter. */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Callers must cast the result to the default's type. The stored entry must have that same
     * type: SharedPreferences throws ClassCastException when, for example, a key written as a
     * String is read with an Integer default.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences p = prefs(context);
        if (defaultValue instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return p.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return p.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return p.getFloat(key, (Float) defaultValue);
        }
        // Null and non-primitive defaults end up here, so a Double default of 1.5 reads back as
        // the String "1.5", not as a Double.
        return p.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            // A null value stores null, which SharedPreferences treats the same as removing the
            // key.
            e.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory map at once and writes to disk asynchronously, so the next
        // get sees the value right away but a failed write is not reported.
        e.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }
}
