package widgetdata;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.fenvaro.musicplayer5.service.MusicService;

/**
 * Brings the player's state to the app's widgets: an update broadcast to each of the app's widget
 * providers, and a progress broadcast (PROGRESS_ACTION, extras position and duration in ms).
 */
public class WidgetHandler {
    public static final String PROGRESS_ACTION = "com.ralvoza.equalizerplayer.WIDGET_PROGRESS";

    public void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) continue;
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids.length == 0) continue;
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        }
    }

    public void updateProgress(Context context) {
        MusicService service = MusicService.getInstance();
        if (service == null) return;
        context.sendBroadcast(new Intent(PROGRESS_ACTION).setPackage(context.getPackageName())
                .putExtra("position", service.getPosition()).putExtra("duration", service.getDuration()));
    }
}
