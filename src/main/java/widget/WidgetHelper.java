/*
 * Starts the gallery activity by class name within the calling app's own package, so it opens only
 * in a build that contains that class.
 */
package widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/** "Add widget": opens the widget gallery (com.fenvaro.musicwidgetlib.widget.WidgetActivity). */
public final class WidgetHelper {
    static final String GALLERY = "com.fenvaro.musicwidgetlib.widget.WidgetActivity";

    private WidgetHelper() {
    }

    public static void addWidget(Activity activity) {
        try {
            // A missing activity is caught and logged, so the request does nothing instead of
            // crashing.
            activity.startActivity(new Intent().setClassName(activity, GALLERY));
        } catch (ActivityNotFoundException e) {
            // the gallery is not part of this build
            e.printStackTrace();
        }
    }
}
