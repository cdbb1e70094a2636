/*
 * Robolectric tests of the lock screen, all built on a helper that seeds two songs, starts
 * playback and then builds the activity. The tests read its text views, click its controls and
 * feed it hand-made touch gestures. Changes that playback makes later are waited on through
 * Media.await conditions rather than asserted at once. tearDown stops the Home fixture after every
 * test so that songs and playback do not carry into the next test.
 */
package com.fenvaro.musicplayer5.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.session.PlaybackManager;
import testing.Home;
import testing.Media;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @After
    public void tearDown() {
        Home.stop();
    }

    /**
     * Playback has to be running before the activity is built, because the last test shows that a
     * lock screen created while paused finishes during setup.
     */
    private LockScreenActivity lockWhilePlaying() {
        Home.device("Alpha:Ann", "Beta:Bob");
        PlaybackManager.togglePlayPause();
        Media.await(PlaybackManager::isPlaying);
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    private static String text(LockScreenActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Replays a horizontal drag along y=10, from x=0 to toX, as down, move and up events 10 ms
     * apart, sent straight to the activity's onTouchEvent.
     */
    private static void swipe(LockScreenActivity a, float toX) {
        long t = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Jobs 31, 32: the lock screen shows the song and its clock; its controls drive playback. */
    @Test
    public void showsSongAndControlsPlayback() {
        LockScreenActivity lock = lockWhilePlaying();
        // Seeded as "title:artist", the song shows as title and artist joined by a hyphen:
        // "Alpha:Ann" reads "Alpha-Ann".
        assertEquals("Alpha-Ann", text(lock, R.id.tv_title));
        assertTrue(text(lock, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        // This is a wait rather than an assert because the song-time text fills in later; only its
        // total part, "/02:00", is checked.
        Media.await(() -> text(lock, R.id.tv_songtime).endsWith("/02:00"));
        Screens.click(lock.getWindow().getDecorView(), R.id.iv_next);
        Media.await(() -> "Beta-Bob".equals(text(lock, R.id.tv_title)));
        Screens.click(lock.getWindow().getDecorView(), R.id.iv_play);
        Media.await(() -> !PlaybackManager.isPlaying());
    }

    /** Job 33: a short swipe springs back, a long one or the home key closes; paused, it closes on resume. */
    @Test
    public void dismissedBySwipeHomeKeyOrPause() {
        LockScreenActivity lock = lockWhilePlaying();
        // On a 1080-pixel-wide display, third is 360, so the short swipe ends at 180 and the long
        // one at 721, just past two thirds of the width.
        float third = lock.getResources().getDisplayMetrics().widthPixels / 3f;
        swipe(lock, third / 2);
        assertFalse(lock.isFinishing());
        swipe(lock, third * 2 + 1);
        assertTrue(lock.isFinishing());

        // A new activity is needed because the previous one is already finishing, and playback is
        // still running for it.
        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The "homekey" reason extra is what marks this system-dialogs broadcast as a home-key
        // press.
        lock.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Screens.idle();
        assertTrue(lock.isFinishing());

        // Pausing first means the next lock screen is created while nothing plays, so it is
        // expected to finish during setup.
        PlaybackManager.togglePlayPause();
        Media.await(() -> !PlaybackManager.isPlaying());
        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertTrue(lock.isFinishing());
    }
}
