/*
 * Reads and writes effect settings through PreferenceUtils under fixed keys. Unset values default
 * to: off, flat bands, preset -1, zero strengths, reverb 0 and no boost. Band levels are kept as
 * one comma-separated string.
 */
package eq;

import android.content.Context;

import util.PreferenceUtils;

/**
 * The stored sound effects: equalizer on/off, band levels (millibels), preset, bass boost and
 * virtualizer strength, reverb, volume boost.
 */
public class EqualizerPrefs {

    public static boolean isEnabled(Context context) {
        return (Boolean) PreferenceUtils.get(context, "eq_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceUtils.put(context, "eq_enabled", enabled);
    }

    /**
     * The stored band levels, 0 for bands none was stored for. The 5-band and 10-band equalizer
     * screens share them, so there are always at least ten.
     */
    public static int[] loadBandLevels(Context context) {
        String s = (String) PreferenceUtils.get(context, "eq_band_levels", "");
        // An empty string splits into no parts, so every band comes back 0. Otherwise
        // "100,-200,300" gives 100, -200, 300 followed by seven zeros. A part that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        String[] parts = s.isEmpty() ? new String[0] : s.split(",");
        // Twelve stored levels give an array of twelve; fewer than ten are padded with zeros.
        int[] levels = new int[Math.max(10, parts.length)];
        for (int i = 0; i < parts.length; i++) levels[i] = Integer.parseInt(parts[i]);
        return levels;
    }

    public static void saveBandLevels(Context context, int[] levels) {
        StringBuilder sb = new StringBuilder();
        // A null array stores an empty string, which loadBandLevels reads back as ten zeros. [100,
        // -200] is stored as "100,-200".
        for (int i = 0; levels != null && i < levels.length; i++) sb.append(i == 0 ? "" : ",").append(levels[i]);
        PreferenceUtils.put(context, "eq_band_levels", sb.toString());
    }

    public static int getPresetIndex(Context context) {
        // -1 is what an unset preset reads as.
        return (Integer) PreferenceUtils.get(context, "eq_preset", -1);
    }

    public static void setPresetIndex(Context context, int index) {
        PreferenceUtils.put(context, "eq_preset", index);
    }

    public static float getBassStrength(Context context) {
        // The stored int widens to a float on return.
        return (Integer) PreferenceUtils.get(context, "eq_bass", 0);
    }

    public static void setBassStrength(Context context, int strength) {
        PreferenceUtils.put(context, "eq_bass", strength);
    }

    public static float getVirtualStrength(Context context) {
        return (Integer) PreferenceUtils.get(context, "eq_virtual", 0);
    }

    public static void setVirtualStrength(Context context, int strength) {
        PreferenceUtils.put(context, "eq_virtual", strength);
    }

    public static int getReverbIndex(Context context) {
        return (Integer) PreferenceUtils.get(context, "eq_reverb", 0);
    }

    public static void setReverbIndex(Context context, int index) {
        PreferenceUtils.put(context, "eq_reverb", index);
    }

    /** Extra loudness at full system volume, 0..100. */
    public static int getVolumeBoost(Context context) {
        return (Integer) PreferenceUtils.get(context, "eq_volume_boost", 0);
    }

    public static void saveVolumeBoost(Context context, int boost) {
        PreferenceUtils.put(context, "eq_volume_boost", boost);
    }
}
