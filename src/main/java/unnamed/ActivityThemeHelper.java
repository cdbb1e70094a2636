/*
 * Sets R.style.AppTheme on the activity; call it before setContentView so the inflated views pick
 * it up.
 */
package unnamed;

import android.app.Activity;

import com.ralvoza.equalizerplayer.R;

/** Gives an older screen the app theme (AppCompat, no action bar) before its content is set. */
public class ActivityThemeHelper {
    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
