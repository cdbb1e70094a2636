/*
 * Base class for the playback notification. It owns one reused builder and a fixed id, and decides
 * how the built notification is posted. update records the playing state, clears the cancelled
 * flag and asks the subclass to fill the builder; the subclass then calls postNotification,
 * possibly later. While playing, the notification keeps the service in the foreground; when
 * paused, it is detached from the foreground and stays as an ordinary notification.
 */
package player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import service.BaseService;

/**
 * The playback notification of the service: the subclass fills the builder and posts it. While
 * playing it keeps the service in the foreground; paused, it stays as a plain notification.
 */
public abstract class NotificationBase {
    /**
     * The same id is used for startForeground and for notify, so each post replaces the previous
     * notification.
     */
    public static final int NOTIFICATION_ID = 1001;
    public static final String CHANNEL_ID = "playback";

    protected final BaseService service;
    protected final NotificationCompat.Builder builder;
    /**
     * Set by update and read when the subclass posts, so a late post uses the state of the latest
     * update.
     */
    private boolean playing;
    /** Cancelled since the last update: a late artwork load posts nothing. */
    private boolean cancelled;

    public NotificationBase(BaseService service) {
        this.service = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance means no sound on each track change. Creating an existing channel
            // again is harmless, so every instance may do it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // One builder serves every update, so any field the subclass does not set again keeps its
        // old value.
        builder = new NotificationCompat.Builder(service, CHANNEL_ID);
    }

    /** Fills the builder for the current song and calls postNotification (now or later). */
    protected abstract void buildNotificationContent(Context context, NotificationCompat.Builder builder);

    public void update(boolean isPlaying) {
        playing = isPlaying;
        // A new update allows posting again after cancel.
        cancelled = false;
        buildNotificationContent(service, builder);
    }

    public void showPlaying() {
        update(true);
    }

    public void showPaused() {
        update(false);
    }

    protected void postNotification() {
        if (cancelled) return;
        Notification notification = builder.build();
        if (playing) {
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            // DETACH ends the foreground state but leaves the notification; notify then re-posts
            // the paused content under the same id.
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH);
            NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, notification);
        }
    }

    public void cancel() {
        cancelled = true;
        // REMOVE ends the foreground state and drops its notification; the explicit cancel also
        // clears one posted while paused.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID);
    }
}
