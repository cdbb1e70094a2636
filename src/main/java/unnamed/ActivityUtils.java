/*
 * Static checks that callers ask before acting. They cover ad and feature flags fixed in code, the
 * ten-band preference, a click debounce, service binding and running state, activity validity,
 * overlay permission and the animation scale.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

/** Checks the older main screen asks before it acts. */
public class ActivityUtils {
    /**
     * Starts at -500 so the first click always passes: elapsedRealtime is never negative, so now
     * minus -500 is at least 500.
     */
    private static long lastClick = -500;

    /** The remove-ads purchase: billing answers "not purchased". */
    public static boolean isAdFree() {
        return false;
    }

    public static boolean isAdEnabled() {
        // isAdEnabled and isPromotionDisabled both derive from isAdFree, so ads and promotions
        // always flip together.
        return !isAdFree();
    }

    public static boolean isPromotionDisabled() {
        return isAdFree();
    }

    /** The balance bar is for stereo output; it is shown. */
    public static boolean isPanBarDisabled() {
        return false;
    }

    /** The 10-band layout is chosen in the equalizer settings (pref is_ten_band_eq). */
    public static boolean isTenBandEq() {
        Context c = com.ralvoza.equalizerplayer.MyApplication.getContext();
        // Returns false when there is no application context; the cast assumes the stored value is
        // a Boolean.
        return c != null && (Boolean) PrefsUtil.get(c, "is_ten_band_eq", false);
    }

    /** False for a second click within 500 ms. */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Clicks at 1000 and 1300 ms are 300 ms apart, so the second is refused and lastClick
        // stays 1000; a click at 1600 then passes.
        if (now - lastClick < 500) {
            return false;
        }
        // Only accepted clicks move the window; refused ones do not extend it.
        lastClick = now;
        return true;
    }

    /** The player is bound (MusicUtils.currentPlayer is set by MusicConnection). */
    public static boolean isServiceReady() {
        return MusicUtils.currentPlayer != null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for Integer.MAX_VALUE entries returns the whole list the system will give; a
        // missing manager counts as not running.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Compares full class names exactly, so the caller must pass the fully qualified
                // name.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The volume knob follows the system volume. */
    public static boolean shouldSyncVolume() {
        return true;
    }

    public static boolean isValid(Activity activity) {
        // Null, finishing and destroyed activities all count as invalid.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Overlay windows can be shown (API 23+ asks for the draw-over permission, older always can). */
    public static boolean isFloatingSupported() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(com.ralvoza.equalizerplayer.MyApplication.getInstance());
    }

    /** The system animator scale is not 0. */
    public static boolean isAnimationEnabled() {
        // Falls back to 1 when the setting is absent, so animations then count as enabled.
        return android.provider.Settings.Global.getFloat(com.ralvoza.equalizerplayer.MyApplication.getInstance().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
