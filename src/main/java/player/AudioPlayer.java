/*
 * Wraps one MediaPlayer for the service, tracks whether a source is prepared and reports every
 * change to a single Listener. setDataSource resets the player and prepares it asynchronously. The
 * prepared callback, moved onto the main thread, seeks to any stored start position and then
 * reports onPrepared and a paused state, after which start may play. Speed, pitch, volume and
 * balance are kept in fields and pushed to the platform player when they can take effect. A
 * fade-out guard posted on the same handler pauses the player unless start, pause, stop or a new
 * delay cancels it first.
 */
package player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import playback.PlaybackReporter;

/**
 * The player of the service: the platform MediaPlayer with speed and pitch (PlaybackParams, API
 * 23+), a start position for the next source, and a listener told of every change. Sources are
 * prepared asynchronously; listener calls come on the main thread.
 */
public class AudioPlayer {
    /**
     * Values passed to onStateChanged; the player itself keeps only the prepared flag, not a state
     * field.
     */
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSED = 3,
            STATE_COMPLETED = 4, STATE_STOPPED = 5, STATE_ERROR = 6;

    /** What the player reports. playWhenReady: the source is prepared, so the state is one to show. */
    public interface Listener {
        void onCompletion(AudioPlayer player);

        void onStateChanged(AudioPlayer player, int state, boolean playWhenReady);

        void onSpeedChanged(AudioPlayer player, float speed);

        void onError(AudioPlayer player);

        void onPrepared(AudioPlayer player);

        void onStopped(AudioPlayer player);
    }

    /**
     * Platform callbacks are re-posted here, so listener calls and changes to prepared from them
     * happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer;
    private Listener listener;
    private float speed, pitch;
    /**
     * volatile, so a write made in a main-thread callback is seen by callers on other threads.
     */
    private volatile boolean prepared;
    /**
     * Used once: the prepared callback seeks to it and then zeroes it, so it applies only to the
     * next source.
     */
    private int startPosition;
    /**
     * left and right are balance gains that multiply the master volume; see setBalance.
     */
    private float volume = 1f, left = 1f, right = 1f;
    /**
     * pause cancels this guard itself, so a guard that fires leaves nothing pending.
     */
    private final Runnable fadeOutGuard = this::pause;

    public AudioPlayer(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> handler.post(() -> {
            prepared = true;
            // 0 or a negative value means start from the beginning.
            if (startPosition > 0) mediaPlayer.seekTo(startPosition);
            startPosition = 0;
            if (listener != null) listener.onPrepared(this);
            // Reported as paused because preparing never starts playback; the source stays silent
            // until start.
            changed(STATE_PAUSED);
        }));
        mediaPlayer.setOnCompletionListener(mp -> handler.post(() -> {
            changed(STATE_COMPLETED);
            if (listener != null) listener.onCompletion(this);
        }));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.post(() -> {
                // With prepared false, start, seekTo and the position getters do nothing until a
                // new source is set.
                prepared = false;
                changed(STATE_ERROR);
                if (listener != null) listener.onError(this);
            });
            return true;
        });
        PlaybackReporter.getInstance().setPlayer(this);
    }

    public AudioPlayer setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    private void changed(int state) {
        if (listener != null) listener.onStateChanged(this, state, prepared);
    }

    /** Loads a file and prepares it; the listener hears onPrepared (or onError). */
    public synchronized void setDataSource(Context context, String path) {
        // Cleared before reset, so the old source is no longer treated as ready while the new one
        // prepares.
        prepared = false;
        try {
            // reset returns the player to idle from any state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            handler.post(() -> changed(STATE_PREPARING));
        } catch (Exception e) {
            // A bad path or unreadable file ends up here; it is reported like a playback error,
            // and prepared stays false.
            e.printStackTrace();
            handler.post(() -> {
                changed(STATE_ERROR);
                if (listener != null) listener.onError(this);
            });
        }
    }

    public void start() {
        // Before preparation MediaPlayer.start is not allowed, so the call is ignored.
        if (!prepared) return;
        // A manual start cancels any pending fade-out pause.
        handler.removeCallbacks(fadeOutGuard);
        mediaPlayer.start();
        // Speed and pitch set while paused are applied here.
        applyParams();
        changed(STATE_PLAYING);
    }

    public void pause() {
        handler.removeCallbacks(fadeOutGuard);
        // The isPlaying test keeps a second pause from reporting STATE_PAUSED again.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            changed(STATE_PAUSED);
        }
    }

    public void stop() {
        handler.removeCallbacks(fadeOutGuard);
        if (prepared) mediaPlayer.stop();
        // A stopped MediaPlayer needs a new prepare, so a new setDataSource is needed before
        // playing again.
        prepared = false;
        changed(STATE_STOPPED);
        if (listener != null) listener.onStopped(this);
    }

    public void release() {
        // The null token removes every pending post, including the fade guard and queued listener
        // reports, so none runs on a released player.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        mediaPlayer.release();
        PlaybackReporter.getInstance().setPlayer(null);
    }

    public void seekTo(int position) {
        if (prepared) mediaPlayer.seekTo(position);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Example: volume 0.5 with balance 0.5 gives left 0.5 and right 1, so MediaPlayer gets
        // 0.25 and 0.5.
        mediaPlayer.setVolume(volume * left, volume * right);
    }

    /** Left/right balance, -1 (left only) .. 0 (centred) .. 1 (right only): the other side is turned down. */
    public void setBalance(float balance) {
        // Example: balance -1 gives left 1 and right 0; balance 0 gives 1 on both sides.
        left = Math.min(1f, 1f - balance);
        right = Math.min(1f, 1f + balance);
        setVolume(volume);
    }

    /** A fade-out is under way: the player pauses by itself after that many seconds at the latest. */
    public void setFadeOutDelay(int seconds) {
        handler.removeCallbacks(fadeOutGuard);
        // 1000L keeps large second counts from overflowing int, and each new delay replaces any
        // pending one.
        handler.postDelayed(fadeOutGuard, seconds * 1000L);
    }

    /** Where the next prepared source starts, in ms. */
    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Applied only while playing; otherwise the value is stored and start pushes it.
        if (mediaPlayer.isPlaying()) applyParams();
        // The listener hears the speed whether or not it has taken effect yet.
        if (listener != null) listener.onSpeedChanged(this, speed);
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
        if (mediaPlayer.isPlaying()) applyParams();
    }

    private void applyParams() {
        // PlaybackParams exists from API 23; before that, speed and pitch are stored but never
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
        } catch (RuntimeException e) {
            // Not every device accepts every speed/pitch; playback goes on at the old ones.
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so MediaPlayer is not asked about playback before a source is
        // ready.
        return prepared && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public long getPosition() {
        // Gives 0 rather than querying MediaPlayer before a source is ready or after a stop or an
        // error.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public float getSpeed() {
        return speed;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public MediaPlayer getMediaPlayer() {
        // Direct access; calls made on it bypass the prepared tracking and the listener reports.
        return mediaPlayer;
    }
}
