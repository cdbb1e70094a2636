package app.session;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.fenvaro.musicplayer5.service.MusicService;

import playback.PlaybackReporter;
import player.PlaybackSettings;

/**
 * Owns the MediaSessionCompat. Methods check mediaSession for null, so they do nothing after a
 * failed construction or after releaseSession.
 */
public class MediaSessionManager {
    private MusicService service;
    private MediaMetadataCompat metadata;
    private MediaSessionCompat mediaSession;

    public MediaSessionManager(MusicService musicService) {
        service = musicService;

        if (this.mediaSession != null) {
            mediaSession.f();
            mediaSession = null;
        }

        // Exceptions here are printed and swallowed, so construction still completes.
        try {
            mediaSession = new MediaSessionCompat(musicService, "MusicService");
            mediaSession.j(7);

            mediaSession.setCallback(new SessionCallback());
            musicService.setSessionToken(mediaSession.c());
            mediaSession.g(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the push when title, artist, duration and bitmap all match the last pushed metadata.
     * The bitmap is compared by reference, so a new Bitmap with the same pixels still counts as a
     * change. TextUtils.equals treats two nulls as equal.
     */
    private void updateMetadataIfChanged(String title, String artist, Bitmap artBitmap, long duration) {
        if (metadata == null ||
                !TextUtils.equals(title, metadata.g(MediaMetadataCompat.METADATA_KEY_TITLE)) ||
                !TextUtils.equals(artist, metadata.g(MediaMetadataCompat.METADATA_KEY_ARTIST)) ||
                duration != metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ||
                artBitmap != metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)) {

            MediaMetadataCompat newMetadata = new MediaMetadataCompat.Builder()
                    .d(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .d(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artBitmap)
                    .build();
            pushMetadata(newMetadata);
        }
    }

    private void pushMetadata(MediaMetadataCompat metadata) {
        // Stored before the null check, so the comparison above uses it even when there is no
        // session.
        this.metadata = metadata;
        if (mediaSession != null) {
            mediaSession.setMetadata(metadata);
            if (!mediaSession.e()) {
                mediaSession.g(true);
            }
        }
    }

    /**
     * Presses decoded by MediaButtonHandler come back through PlaybackCallback. togglePlayPause,
     * nextTrack and previousTrack run only when isMediaControlEnabled is true; playPauseNow,
     * fastForward and rewind always act.
     */
    public class SessionCallback extends MediaSessionCompat.Callback implements PlaybackCallback {
        private MediaButtonHandler buttonHandler;

        public SessionCallback() {
            buttonHandler = new MediaButtonHandler();
            buttonHandler.setCallback(this);
        }

        @Override
        public void F() {
            super.F();
            PlaybackManager.setPlaying(true);
        }

        @Override
        public void G() {
            super.G();
            PlaybackManager.setPlaying(false);
        }

        @Override
        public void nextTrack() {
            if (PlaybackSettings.getInstance().isMediaControlEnabled()) {
                PlaybackManager.setPlaying(true);
            }
        }

        @Override
        public void togglePlayPause() {
            if (PlaybackSettings.getInstance().isMediaControlEnabled()) {
                PlaybackManager.togglePlayPause();
            }
        }

        @Override
        public void playPauseNow() {
            PlaybackManager.togglePlayPause();
        }

        @Override
        public void previousTrack() {
            if (PlaybackSettings.getInstance().isMediaControlEnabled()) {
                PlaybackManager.setPlaying(false);
            }
        }

        @Override
        public void fastForward() {
            PlaybackManager.setPlaying(true);
        }

        @Override
        public void rewind() {
            PlaybackManager.setPlaying(false);
        }

        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            return buttonHandler.handleMediaButton(intent);
        }

        @Override
        public void n() {
            super.n();
            PlaybackManager.togglePlayPause();
        }

        @Override
        public void o() {
            super.o();
            PlaybackManager.togglePlayPause();
        }

        @Override
        public void y(long pos) {
            super.y(pos);
            // pos is narrowed to int. Millisecond positions up to 2147483647 (about 24.8 days)
            // pass unchanged.
            PlaybackReporter.getInstance().reportSeek((int) pos);
        }
    }

    /**
     * songId is the load model. The callbacks run later, so metadata updates asynchronously.
     */
    public void loadAlbumArtAndUpdate(String title, String artist, String songId, long duration) {
        Glide.with(service)
                .e()
                .load(songId)
                .l(com.ralvoza.equalizerplayer.R.drawable.default_cover)
                .c0(250)
                .into(new o3.c_2<Bitmap>() {
                    @Override
                    public void g(Drawable errorDrawable) {
                        super.g(errorDrawable);
                        // Only a BitmapDrawable is usable. Any other drawable fails the cast, the
                        // exception is printed, and the metadata stays as it was.
                        if (errorDrawable != null) {
                            try {
                                BitmapDrawable drawable = (BitmapDrawable) errorDrawable;
                                updateMetadataIfChanged(title, artist, drawable.getBitmap(), duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void i(Bitmap resource, p3.b_2<? super Bitmap> transition) {
                        try {
                            updateMetadataIfChanged(title, artist, resource, duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void n(Drawable placeholder) {
                    }
                });
    }

    public void releaseSession() {
        if (mediaSession != null) {
            // Nulled so later calls become no-ops and a second release does nothing.
            mediaSession.f();
            mediaSession = null;
        }
    }

    public void updatePlaybackState(long position, boolean isPlaying, float speed) {
        if (mediaSession != null) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                    .b(1846L);

            // Set the appropriate state and speed
            if (isPlaying) {
                // elapsedRealtime is the clock PlaybackStateCompat timestamps use, letting
                // controllers extrapolate the position. For example, 10000 ms at speed 1.0, read 2
                // s later, shows 12000 ms.
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, speed, SystemClock.elapsedRealtime());
            } else {
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position, speed, SystemClock.elapsedRealtime());
            }

            mediaSession.setPlaybackState(stateBuilder.build());
        }
    }
}
