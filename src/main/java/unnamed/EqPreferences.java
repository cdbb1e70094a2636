package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The equalizer settings the effect screens and the engine keep: band levels (millibels), bass and
 * virtualizer strength (0..1000), reverb room and chosen preset.
 */
public class EqPreferences {
    /** Both screens read one stored curve, so it always holds at least the ten bands of the larger one. */
    private static final int MIN_BANDS = 10;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("eq_settings", Context.MODE_PRIVATE);
    }

    public static int[] loadBandLevels(Context context) {
        String stored = prefs(context).getString("band_levels", "");
        String[] parts = TextUtils.isEmpty(stored) ? new String[0] : stored.split(",");
        int[] levels = new int[Math.max(MIN_BANDS, parts.length)];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Integer.parseInt(parts[i]);
        }
        return levels;
    }

    public static void saveBandLevels(Context context, int[] levels) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < levels.length; i++) {
            sb.append(i == 0 ? "" : ",").append(levels[i]);
        }
        prefs(context).edit().putString("band_levels", sb.toString()).apply();
    }

    public static float getBassStrength(Context context) {
        return prefs(context).getFloat("bass_strength", 0f);
    }

    public static void setBassStrength(Context context, int strength) {
        prefs(context).edit().putFloat("bass_strength", strength).apply();
    }

    public static float getVirtualStrength(Context context) {
        return prefs(context).getFloat("virtual_strength", 0f);
    }

    public static void setVirtualStrength(Context context, int strength) {
        prefs(context).edit().putFloat("virtual_strength", strength).apply();
    }

    public static int getReverbIndex(Context context) {
        return prefs(context).getInt("reverb_index", 0);
    }

    public static void setReverbIndex(Context context, int index) {
        prefs(context).edit().putInt("reverb_index", index).apply();
    }

    public static void setPresetIndex(Context context, int index) {
        prefs(context).edit().putInt("preset_index", index).apply();
    }
}
