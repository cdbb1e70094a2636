/*
 * Locale helpers. update reads the saved language tag and writes it into the context's Resources
 * configuration, so later lookups through that Resources use it. getLocalizedName maps a preset
 * name onto a string resource with the same name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** The app language (pref "language", saved as the locale's language tag) and localized preset names. */
public class LanguageUtil {
    public static void update(Context context) {
        // Falls back to the device's default language when no pref has been saved.
        String tag = (String) PrefsUtil.get(context, "language", Locale.getDefault().getLanguage());
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(Locale.forLanguageTag(tag));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A built-in preset's name as a string resource of that name, else the name itself. */
    public static String getLocalizedName(Context context, String name) {
        if (name == null) {
            return "";
        }
        // The name is lowercased and its spaces become underscores, so "Heavy Metal" looks up
        // heavy_metal. A result of 0 means no such resource exists.
        int id = context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT).replace(' ', '_'), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }
}
