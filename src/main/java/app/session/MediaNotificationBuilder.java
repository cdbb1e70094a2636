/*
 * Builds and posts the playback notification for the current song. buildNotificationContent loads
 * the song's artwork with Glide at 250 px. Once the load succeeds, or falls back to the default
 * cover, it calls showNotification, so posting happens in the load callback and not when the
 * method returns. showNotification fills the inherited builder with text, intents and artwork,
 * rebuilds the buttons from the current favourite, play and lyric state, and attaches a MediaStyle
 * bound to the service's session token. On Android 5.0 and 5.1 from one device maker, the
 * favourite and lyric buttons and the MediaStyle are left out.
 */
package app.session;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.ralvoza.equalizerplayer.R;

import intents.IntentFactory;
import model.Song;
import util.AppSettings;
import player.NotificationBase;
import service.BaseService;
import artwork.ArtworkPaths;

public class MediaNotificationBuilder extends NotificationBase {
    private final boolean isHuaweiLegacy;

    public MediaNotificationBuilder(BaseService config) {
        super(config);
        // True only on API 21 or 22 when the manufacturer string matches, ignoring case. It is
        // computed once, at construction.
        isHuaweiLegacy = (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ||
                android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) &&
                android.os.Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
    }

    private void showNotification(String title, String artist, Bitmap artwork) {
        PendingIntent deleteIntent;
        // API 22 and later use the stop action as the swipe-away intent; API 21 and below use the
        // exit action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            deleteIntent = IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.STOP_ACTION");
        } else {
            deleteIntent = IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.EXIT_ACTION");
        }
        builder.setSmallIcon(R.drawable.stat_notify_music)
                .setContentIntent(IntentFactory.createActivityIntent(service, MainActivity.class))
                .setDeleteIntent(deleteIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setColor(ContextCompat.getColor(service, R.color.colorPrimary))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(artist)
                .setLargeIcon(artwork);
        // The same builder is filled on every refresh, so the old actions are cleared before the
        // current set is added; otherwise buttons would pile up.
        builder.clearActions();

        if (!isHuaweiLegacy) {
            builder.addAction(buildFavoriteAction());
        }

        // With every action present, the order is favourite 0, previous 1, play/pause 2, next 3,
        // lyric 4.
        builder.addAction(buildPrevAction())
                .addAction(buildPlayPauseAction())
                .addAction(buildNextAction());
        if (!isHuaweiLegacy) {
            builder.addAction(buildLyricAction());
        }

        if (!isHuaweiLegacy) {
            // The compact view shows indices 4, 2 and 3, which are lyric, play/pause and next.
            // This style is attached only when all five actions were added, so those indices
            // exist.
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(service.getSessionToken())
                    .setShowActionsInCompactView(4, 2, 3)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.STOP_ACTION"));
            builder.setStyle(mediaStyle);
        }
        postNotification();
    }

    private NotificationCompat.Action buildLyricAction() {
        boolean lyricShown = AppSettings.getInstance().desktopLyricEnabled;
        boolean lyricLocked = AppSettings.getInstance().desktopLyricLocked;
        int iconRes;
        // Three icon states: lyrics off, lyrics shown and unlocked, and lyrics shown and locked.
        // The intent is the same in each.
        if (lyricShown) {
            iconRes = lyricLocked ? R.drawable.notibar_ic_lock : R.drawable.notibar_ic_lrc_selected;
        } else {
            iconRes = R.drawable.notibar_ic_lrc;
        }

        String label = service.getResources().getString(R.string.desktop_lyric);
        return new NotificationCompat.Action(iconRes, label,
                IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.CREATE_LYRICS_WINDOW"));
    }

    private NotificationCompat.Action buildFavoriteAction() {
        // The icon reflects the favourite state when the notification is built; it changes only
        // when the notification is built again.
        boolean isFavorite = PlaybackManager.isFavorite(service);
        int iconRes = isFavorite ? R.drawable.notibar_ic_favourite_selected : R.drawable.notibar_ic_favourite;
        String label = service.getResources().getString(R.string.favorite);
        return new NotificationCompat.Action(iconRes, label,
                IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.ADD_TO_FAVORITE"));
    }

    private NotificationCompat.Action buildNextAction() {
        String label = service.getResources().getString(R.string.fenvaro_next_track);
        return new NotificationCompat.Action(R.drawable.ic_next, label,
                IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.NEXT_ACTION"));
    }

    private NotificationCompat.Action buildPlayPauseAction() {
        // Icon and label show pause while playing and play otherwise. The same PLAY_ACTION intent
        // is sent in both states.
        boolean isPlaying = PlaybackManager.isPlaying();
        int iconRes = isPlaying ? R.drawable.ic_bar_pause : R.drawable.ic_bar_play;
        String label = isPlaying
                ? service.getResources().getString(R.string.fenvaro_pause_description)
                : service.getResources().getString(R.string.fenvaro_play_description);
        PendingIntent intent = IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.PLAY_ACTION");
        return new NotificationCompat.Action(iconRes, label, intent);
    }

    private NotificationCompat.Action buildPrevAction() {
        String label = service.getResources().getString(R.string.fenvaro_prev_track);
        return new NotificationCompat.Action(R.drawable.ic_prev, label,
                IntentFactory.createActionIntent(service, "com.ralvoza.equalizerplayer.PREVIOUS_ACTION"));
    }

    @Override
    protected void buildNotificationContent(Context context, NotificationCompat.Builder builder) {
        // The context and builder parameters are not used; the service and the inherited builder
        // are. With no current song, nothing is loaded or posted.
        Song audioFile = PlaybackManager.getCurrentSong();
        if (audioFile != null) {
            String coverPath = ArtworkPaths.getArtworkPath(service, audioFile.getAlbumId(), audioFile.getId());
            Glide.with(service)
                    .asBitmap()
                    .load(coverPath)
                    .error(R.drawable.default_cover)
                    .override(250)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                // Exceptions from building or posting are printed and not passed
                                // back into Glide's callback.
                                showNotification(audioFile.getTitle(), audioFile.getArtist(), resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (errorDrawable != null) {
                                try {
                                    // The cast works for a bitmap-backed drawable. Any other
                                    // drawable type throws, and then no notification is posted for
                                    // this load.
                                    BitmapDrawable drawable = (BitmapDrawable) errorDrawable;
                                    showNotification(audioFile.getTitle(), audioFile.getArtist(), drawable.getBitmap());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }
}
