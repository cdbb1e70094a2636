package unnamed;

import android.app.Activity;
import android.content.Intent;

import net.fenvaro.android.xmlparser.GiftActivity;

/** Pages the older main screen's sidebar and header open. */
public class NavigationUtils {
    /** The edge-light (marquee) settings; their result comes back as request 1022. */
    public static void openMarqueePage(Activity activity) {
        activity.startActivityForResult(new Intent().setClassName(activity, "com.fenvaro.marquee.ui.MarqueeSettings3Activity"), 1022);
    }

    public static void openGiftPage(Activity activity) {
        activity.startActivity(new Intent(activity, GiftActivity.class));
    }

    /** The widget gallery, in the given theme colour. */
    public static void openWidgetPage(Activity activity, int colorRes) {
        activity.startActivity(new Intent().setClassName(activity, "com.fenvaro.musicwidgetlib.widget.WidgetActivity")
                .putExtra("color", activity.getResources().getColor(colorRes)));
    }
}
