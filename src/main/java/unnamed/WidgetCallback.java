/*
 * A Runnable handed to the ad flow; when run, it opens the widget page with the colorPrimary
 * resource id, not a resolved colour.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;

/** Opens the widget gallery once the interstitial ad has closed. */
public class WidgetCallback implements Runnable {
    private final MainActivity activity;

    public WidgetCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NavigationUtils.openWidgetPage(activity, R.color.colorPrimary);
    }
}
