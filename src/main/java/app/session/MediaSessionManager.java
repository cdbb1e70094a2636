/*
 * Owns the MediaSessionCompat for MusicService. It creates and activates the session, routes
 * controller callbacks and media-button intents to playback, and publishes metadata and playback
 * state. Transport commands such as skip, play, pause and seek go straight to PlaybackManager or
 * PlaybackReporter. Media-button intents go to a MediaButtonHandler, whose decoded presses come
 * back to the same SessionCallback through its PlaybackCallback methods. Artwork is loaded with
 * Glide, and metadata is pushed only when title, artist, duration or bitmap differ from the last
 * set pushed.
 */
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvaro.musicplayer5.service.MusicService;

import playback.PlaybackReporter;
import app.settings.PlaybackSettings;

public class MediaSessionManager {
    private MusicService service;
    private MediaMetadataCompat metadata;
    private MediaSessionCompat mediaSession;
    private SessionCallback callback;

    public MediaSessionManager(MusicService musicService) {
        service = musicService;

        if (this.mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        try {
            // Creation, flags, callback, handing the token to the service and activation run in
            // this order. Any exception is printed, which can leave the session or the callback
            // unset; the null checks in later methods allow for that.
            mediaSession = new MediaSessionCompat(musicService, "MusicService");
            mediaSession.setFlags(7);

            // Keeping the callback in a field lets handleMediaButton reach the same
            // SessionCallback, and so the same MediaButtonHandler, that the session uses.
            mediaSession.setCallback(callback = new SessionCallback());
            musicService.setSessionToken(mediaSession.getSessionToken());
            mediaSession.setActive(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMetadataIfChanged(String title, String artist, Bitmap artBitmap, long duration) {
        // Text is compared with TextUtils.equals, which treats two nulls as equal. The bitmap is
        // compared by reference, so a newly decoded copy of the same cover counts as a change and
        // is pushed again.
        if (metadata == null ||
                !TextUtils.equals(title, metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)) ||
                !TextUtils.equals(artist, metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)) ||
                duration != metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ||
                artBitmap != metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)) {

            MediaMetadataCompat newMetadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artBitmap)
                    .build();
            pushMetadata(newMetadata);
        }
    }

    private void pushMetadata(MediaMetadataCompat metadata) {
        // The field is updated even when there is no session, so the next comparison is made
        // against these values.
        this.metadata = metadata;
        if (mediaSession != null) {
            mediaSession.setMetadata(metadata);
            // Reactivates the session if it has become inactive since creation.
            if (!mediaSession.isActive()) {
                mediaSession.setActive(true);
            }
        }
    }

    /**
     * Receives calls from two sources: MediaSessionCompat for controller commands, and its own
     * MediaButtonHandler for decoded button presses.
     */
    public class SessionCallback extends MediaSessionCompat.Callback implements PlaybackCallback {
        private MediaButtonHandler buttonHandler;

        public SessionCallback() {
            buttonHandler = new MediaButtonHandler();
            buttonHandler.setCallback(this);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            PlaybackManager.skip(true);
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            PlaybackManager.skip(false);
        }

        @Override
        public void nextTrack() {
            // The click-count commands run only while media control is enabled in
            // PlaybackSettings. playPauseNow, fastForward and rewind are not checked.
            if (PlaybackSettings.getInstance().isMediaControlEnabled()) {
                PlaybackManager.skip(true);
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
                PlaybackManager.skip(false);
            }
        }

        @Override
        public void fastForward() {
            // The next and previous keys reach this method and rewind through the handler, and
            // they skip tracks rather than seek.
            PlaybackManager.skip(true);
        }

        @Override
        public void rewind() {
            PlaybackManager.skip(false);
        }

        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            // super is not called, so the base class's default mapping of buttons to onPlay,
            // onSkipToNext and the rest does not run. The handler's return value tells the session
            // whether the event was used.
            return buttonHandler.handleMediaButton(intent);
        }

        @Override
        public void onPause() {
            super.onPause();
            // onPause and onPlay both toggle instead of setting a state, so the outcome depends on
            // whether playback is running when the command arrives.
            PlaybackManager.togglePlayPause();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            PlaybackManager.togglePlayPause();
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            // The position arrives as a long in milliseconds and is narrowed to int for the
            // reporter.
            PlaybackReporter.getInstance().reportSeek((int) pos);
        }
    }

    /**
     * artworkPath is the load model. The callbacks run later, so metadata updates asynchronously.
     */
    public void loadAlbumArtAndUpdate(String title, String artist, String artworkPath, long duration) {
        // Both paths call updateMetadataIfChanged, so a failed load still publishes title, artist
        // and duration with the default cover.
        Glide.with(service)
                .asBitmap()
                .load(artworkPath)
                .error(com.ralvoza.equalizerplayer.R.drawable.default_cover)
                .override(250)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (errorDrawable != null) {
                            try {
                                // An error drawable that is not bitmap-backed throws here; the
                                // exception is printed and no metadata is pushed for this load.
                                BitmapDrawable drawable = (BitmapDrawable) errorDrawable;
                                updateMetadataIfChanged(title, artist, drawable.getBitmap(), duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            updateMetadataIfChanged(title, artist, resource, duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /** A headset press the service was started for goes to SessionCallback.onMediaButtonEvent. */
    public void handleMediaButton(Intent intent) {
        // Does nothing if session setup failed before the callback was assigned.
        if (callback != null) callback.onMediaButtonEvent(intent);
    }

    public void releaseSession() {
        if (mediaSession != null) {
            mediaSession.release();
            // Nulling the field makes later releaseSession, pushMetadata and updatePlaybackState
            // calls skip the session.
            mediaSession = null;
        }
    }

    public void updatePlaybackState(long position, boolean isPlaying, float speed) {
        if (mediaSession != null) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                    .setActions(1846L);

            // Set the appropriate state and speed
            if (isPlaying) {
                // elapsedRealtime marks when the position was sampled; with the speed, controllers
                // can project the current position between updates.
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, speed, SystemClock.elapsedRealtime());
            } else {
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position, speed, SystemClock.elapsedRealtime());
            }

            mediaSession.setPlaybackState(stateBuilder.build());
        }
    }
}
