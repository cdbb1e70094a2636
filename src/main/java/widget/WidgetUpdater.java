/*
 * A static relay from playback code to a single registered handler. Calls made before register, or
 * after registering null, are dropped, and a later register replaces the earlier handler.
 */
package widget;

import android.content.Context;

import widgetdata.WidgetHandler;

/** The service's door to the home-screen widgets: it hands updates to the registered handler. */
public class WidgetUpdater {
    /**
     * Static, so one handler serves the whole process.
     */
    private static WidgetHandler handler;

    public static void register(WidgetHandler widgetHandler) {
        handler = widgetHandler;
    }

    /** The song, play state or mode changed: the widgets redraw. */
    public static void updateWidgets(Context context) {
        if (handler != null) handler.updateWidgets(context);
    }

    /** A second of playing went by: the widgets move their progress. */
    public static void updateProgress(Context context) {
        if (handler != null) handler.updateProgress(context);
    }
}
