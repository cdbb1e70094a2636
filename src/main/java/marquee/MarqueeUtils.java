/*
 * Keeps a home-screen edge-light view in step with a stored on/off switch and with playback. The
 * view is shown only while the switch is on, and it runs only when the switch is on, music is
 * playing and the current config is animated. refreshMarquee first re-applies the current config's
 * colours and then does what startMarquee does. startMarquee remembers the view so releaseMarquee
 * can stop it later. setupCircleView mirrors the colours and the switch onto the small toggle
 * view.
 */
package marquee;

import android.app.Activity;

import com.fenvaro.marquee.MarqueeSmallCircleView;
import com.fenvaro.marquee.view.MarqueeView;

import android.content.Context;

import util.PreferenceUtils;

/**
 * Drives the edge light of the home screen: shown while its switch (settings page) is on, running
 * while music plays (when the config is animated), in the current config's colours.
 */
public final class MarqueeUtils {
    /**
     * The view last passed to startMarquee; only one is tracked, and releaseMarquee stops it and
     * forgets it.
     */
    private static MarqueeView running;

    private MarqueeUtils() {
    }

    public static boolean isEnabled(Context context) {
        // Defaults to false when the switch was never stored.
        return (Boolean) PreferenceUtils.get(context, "marquee_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        // Only stores the switch; shown views change at the next startMarquee or refreshMarquee.
        PreferenceUtils.put(context, "marquee_enabled", enabled);
    }

    public static void refreshMarquee(Activity activity, MarqueeView view, boolean playing) {
        if (view == null) return;
        view.setColors(MarqueeConfig.getCurrent().colors());
        startMarquee(activity, view, playing);
    }

    public static void startMarquee(Activity activity, MarqueeView view, boolean playing) {
        if (view == null) return;
        boolean on = isEnabled(activity);
        view.setVisibility(on ? android.view.View.VISIBLE : android.view.View.GONE);
        // Example: switch on and playing, but the config is not animated: the view is visible but
        // not running.
        view.setRunning(on && playing && MarqueeConfig.getCurrent().animated);
        running = view;
    }

    public static void setupCircleView(Activity activity, MarqueeSmallCircleView view) {
        if (view == null) return;
        view.setColors(MarqueeConfig.getCurrent().colors());
        view.setChecked(isEnabled(activity));
    }

    public static void releaseMarquee() {
        if (running != null) running.setRunning(false);
        running = null;
    }
}
