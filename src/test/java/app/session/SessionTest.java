/*
 * Tests the music service's media session, the headset button decoder and queue editing without a
 * service. The session test builds the real service, waits for it to load the two songs, then
 * calls the session manager's transport callback directly. It checks the player state, and the
 * metadata and playback state the session publishes. The button test feeds key intents to the
 * handler and checks the callback log. Multi-press timing is simulated by moving both the wall
 * clock and the main looper forward. tearDown destroys the service and clears the shared queue.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;

import com.fenvaro.musicplayer5.service.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.theme.PlayerManager;
import query.MusicQuery;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * This is kept in a field so tearDown can destroy the service even when an assertion fails.
     */
    private ServiceController<MusicService> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    @Test
    public void transportControlsDriveThePlayerAndTheSessionShowsTheSong() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        // Creating the service loads the library into the queue and prepares a song. Playing
        // before both are ready would have nothing to start.
        Media.await(() -> PlaybackManager.getQueue().size() == 2 && service.getDuration() > 0);
        MediaSessionManager manager = org.robolectric.util.ReflectionHelpers.getField(service, "sessionManager");
        // A new callback instance from the manager reaches the same player as the session's own
        // callback, so the test can drive it without a controller.
        MediaSessionManager.SessionCallback tc = manager.new SessionCallback();
        tc.onPlay();
        Media.await(service::isPlaying);
        tc.onSkipToNext();
        Media.await(() -> PlaybackManager.getCurrentPosition() == 1 && service.isPlaying());
        tc.onSeekTo(3000);
        ShadowLooper.idleMainLooper();
        // The seek is applied once the main looper runs, and the position can only have moved
        // forward from 3000 since then.
        assertTrue(service.getPosition() >= 3000);
        tc.onPause();
        Media.await(() -> !service.isPlaying());
        // The metadata is published asynchronously, so the test waits until it names Beta, the
        // song reached by skip-next.
        Media.await(() -> metadata(manager) != null && "Beta".equals(metadata(manager).getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
        assertEquals(180000, metadata(manager).getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals(android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED,
                new MediaControllerCompat(ctx, service.getSessionToken()).getPlaybackState().getState());
    }

    /**
     * Reads the metadata most recently stored by the manager through reflection.
     */
    private static MediaMetadataCompat metadata(MediaSessionManager manager) {
        return org.robolectric.util.ReflectionHelpers.getField(manager, "metadata");
    }

    @Test
    public void headsetClicksAreCountedAndMediaKeysActAtOnce() {
        Media.start();
        StringBuilder log = new StringBuilder();
        MediaButtonHandler handler = new MediaButtonHandler();
        handler.setCallback(new PlaybackCallback() {
            public void togglePlayPause() { log.append("toggle "); }
            public void nextTrack() { log.append("next "); }
            public void previousTrack() { log.append("prev "); }
            public void fastForward() { log.append("ff "); }
            public void rewind() { log.append("rw "); }
            public void playPauseNow() { log.append("now "); }
        });
        // Rounds of one, two and three presses, 100 ms apart, each followed by a 1100 ms gap that
        // closes the group. They log toggle, next and prev.
        for (int presses = 1; presses <= 3; presses++) {
            for (int i = 0; i < presses; i++) {
                assertTrue(handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
                pause(100);
            }
            pause(1100);
        }
        // a quick double press, then a third press 900 ms later: next, then the new press's toggle
        handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        pause(100);
        handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        pause(900);
        handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        pause(1100);
        // Key-up events are not consumed, so the handler returns false for them.
        assertFalse(handler.handleMediaButton(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        handler.handleMediaButton(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        ShadowLooper.idleMainLooper();
        // The headset rounds and the mixed sequence account for the first five entries. The three
        // media keys, handled without waiting, account for now, ff and rw. The final idle runs any
        // work still posted.
        assertEquals("toggle next prev next toggle now ff rw ", log.toString());
    }

    /** The decoder measures the gaps between presses on the wall clock and acts on the looper's. */
    private static void pause(long ms) {
        try {
            // The real sleep moves the wall clock, and the idle below moves the looper clock by
            // the same amount.
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static android.content.Intent key(int action, int code) {
        return new android.content.Intent(android.content.Intent.ACTION_MEDIA_BUTTON)
                .putExtra(android.content.Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    @Test
    public void playbackManagerEditsTheQueueWithoutAService() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        // Only the first song is played; the second is appended, so the queue is [Alpha, Beta] at
        // position 0 with no player running.
        PlaybackManager.playSongs(MusicQuery.queryAllSongsRaw(ctx).subList(0, 1), 0);
        PlaybackManager.addToQueue(MusicQuery.queryAllSongsRaw(ctx).subList(1, 2));
        assertEquals(2, PlaybackManager.getQueue().size());
        assertFalse(PlaybackManager.isPlaying());
        // A backward skip from position 0 fails, while a forward skip moves to Beta.
        assertFalse(PlaybackManager.skip(false));
        assertTrue(PlaybackManager.skip(true));
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        PlaybackManager.playAt(0);
        assertEquals(0, PlaybackManager.getCurrentPosition());
        PlaybackManager.clearQueue();
        // After clearing, the position is -1, meaning no current song.
        assertEquals(-1, PlaybackManager.getCurrentPosition());
        assertTrue(PlaybackManager.getQueue().isEmpty());
    }
}
