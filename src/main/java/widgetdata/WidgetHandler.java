/*
 * Pushes player state to each kind of placed home-screen widget, either as a full refresh or as a
 * progress tick. updateWidgets only checks that the player has info and then asks every widget
 * type to refresh. updateProgress reads position and duration from the running service, broadcasts
 * them within the app's package and hands them to each widget type that has instances placed.
 */
package widgetdata;

import android.content.Context;
import android.content.Intent;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicwidgetlib.widget.Widget2x2Transparent;
import com.fenvaro.musicwidgetlib.widget.Widget4x1Transparent;
import com.fenvaro.musicwidgetlib.widget.Widget4x1White;
import com.fenvaro.musicwidgetlib.widget.Widget4x4Grid;
import com.fenvaro.musicwidgetlib.widget.Widget4x4List;

import app.theme.PlayerManager;

/**
 * Brings the player's state to the app's home-screen widgets that are placed: a full redraw (song,
 * play state, favourite, mode, and the list widget's queue), or the progress of the second, which
 * also goes out as a broadcast (PROGRESS_ACTION, extras position and duration in ms).
 */
public class WidgetHandler {
    public static final String PROGRESS_ACTION = "com.ralvoza.equalizerplayer.WIDGET_PROGRESS";

    public void updateWidgets(Context context) {
        // Without player info there is nothing to draw, so no widget is touched.
        if (PlayerManager.getInstance().getPlayerInfo() == null) return;
        Widget4x4Grid.getInstance().refreshWidgets("update");
        Widget4x1White.getInstance().refreshWidgets("update");
        Widget2x2Transparent.getInstance().refreshWidget("update");
        Widget4x1Transparent.getInstance().refreshWidget("update");
        // The list widget refreshes only if it is present, and its list rows reload through
        // notifyUpdateListView only when instances exist.
        Widget4x4List.getInstance().refreshIfPresent("update");
        if (Widget4x4List.getInstance().hasWidgetInstances(context)) Widget4x4List.getInstance().notifyUpdateListView();
    }

    public void updateProgress(Context context) {
        MusicService service = MusicService.getInstance();
        // With no running service, neither the broadcast nor any widget update happens.
        if (service == null) return;
        // setPackage limits delivery to receivers in this app; the extras carry the service's
        // values uncast, while the widgets below get int copies.
        context.sendBroadcast(new Intent(PROGRESS_ACTION).setPackage(context.getPackageName())
                .putExtra("position", service.getPosition()).putExtra("duration", service.getDuration()));
        // Casting to int keeps millisecond values exact up to 2147483647 ms, about 24 days; for
        // example, 90000 stays 90000.
        int position = (int) service.getPosition(), duration = (int) service.getDuration();
        // Each widget type updates only when at least one of its instances is placed, so absent
        // sizes cost nothing per tick.
        if (Widget4x4Grid.getInstance().hasAppWidgets(context)) Widget4x4Grid.getInstance().updateProgress(position, duration);
        if (Widget4x1White.getInstance().hasAppWidgets(context)) Widget4x1White.getInstance().updateProgress(position, duration);
        if (Widget2x2Transparent.getInstance().isWidgetAdded(context)) Widget2x2Transparent.getInstance().updateProgress(position, duration);
        if (Widget4x1Transparent.getInstance().isWidgetAdded(context)) Widget4x1Transparent.getInstance().updateProgress(position, duration);
        if (Widget4x4List.getInstance().hasWidgetInstances(context)) Widget4x4List.getInstance().updateProgress(position, duration);
    }
}
