package promotion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * STAND-IN for the maker's promotion SDK's UI glue (not served by any registry). It loads no
 * promotion: the drawer's promotion slot stays hidden.
 */
public final class UiUtils {
    private UiUtils() {
    }

    public static void init(Activity activity, boolean enabled) {
    }

    public static void updatePromotion(Activity activity, ViewGroup layout, ImageView icon, TextView info) {
        if (layout != null) layout.setVisibility(View.GONE);
    }
}
