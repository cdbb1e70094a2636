/*
 * Passes the activity to MobclickAgent.onResume, which marks the analytics session as resumed.
 */
package unnamed;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/** Starts the analytics session of the older main screen. */
public class AnalyticsInitializer {
    public static void init(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
