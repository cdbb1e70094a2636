/*
 * Test host helpers around the media database and the loopers. start() routes the "media"
 * authority to MediaStoreProvider and reloads the settings, song() inserts a row and gives
 * ShadowMediaPlayer its duration, and await() advances the paused main looper in steps while
 * settle() waits out AsyncTasks and the app's own threads between steps, so results do not depend
 * on thread timing. appCodeRunning() judges "busy" from every thread's stack, caching per class
 * whether it came from the app's build output.
 */
package testing;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.media.MediaStoreProvider;

/** The host's part for tests: the media database stand-in, songs in it, their durations. */
public final class Media {
    /** Class name -> whether it is the app's own (built from src/main or stubs/). */
    private static final Map<String, Boolean> APP_CLASSES = new ConcurrentHashMap<>();

    public static Context start() {
        // MediaStore content URIs use the "media" authority, so inserts and queries through the
        // content resolver reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The settings singleton outlives a test; read this test's (empty) preferences as a start would.
        util.AppSettings.getInstance().loadSettings(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication();
    }

    /** Adds an audio file; the player knows its duration. Returns its id. */
    public static long song(String path, String title, String artist, String album, int durationMs) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, path);
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, durationMs);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // A player given this same path reports durationMs as its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Runs the main looper, 350 ms of the test clock a round, until the condition holds; 20 s at
     * most. Work that a task hands to another thread (a song load, the source the service sets on
     * a thread of its own, a lyric read) finishes, and what it posted runs, before the clock moves
     * past that task: the result does not hang on how fast the machine is.
     */
    public static void await(BooleanSupplier condition) {
        // The 20 s limit is wall-clock time; SystemClock.uptimeMillis is the test clock and moves
        // only when the looper is idled.
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        while (System.currentTimeMillis() < end) {
            long until = SystemClock.uptimeMillis() + 350;
            settle(end);
            // Steps to each task due within this round one at a time, settling after each, so what
            // a task started finishes before later tasks run; a next time of 0 means nothing is
            // scheduled. Example: clock 1000, tasks at 1100 and 1300: idle 100 ms, settle, idle
            // 200 ms, settle, then 50 ms more to reach 1350.
            for (long next; (next = main.getNextScheduledTaskTime().toMillis()) > 0 && next <= until
                    && System.currentTimeMillis() < end; settle(end)) {
                main.idleFor(Math.max(0, next - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
            }
            main.idleFor(Math.max(0, until - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
        }
        // Fails the test when 20 s pass without the condition holding.
        throw new AssertionError("condition not reached");
    }

    /**
     * Waits for the AsyncTasks queued so far and the app's code on other threads, runs what they
     * posted, and so on until nothing is due.
     */
    static void settle(long end) {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        do {
            CountDownLatch queued = new CountDownLatch(1);
            // The serial executor runs tasks in order, so this latch counts down only after every
            // AsyncTask queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            try {
                queued.await(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                while (appCodeRunning() && System.currentTimeMillis() < end) Thread.sleep(2);
            } catch (InterruptedException e) {
                // Interrupted, it returns without running the looper again.
                return;
            }
            // Running the looper may post new background work, so the wait repeats until nothing
            // is due.
            if (main.isIdle()) return;
            main.idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Whether a thread of the app's runs a class of its own (built from src/main or stubs/) or is only starting. */
    private static boolean appCodeRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // Skips the calling thread and threads outside its group.
            if (t.getKey() == Thread.currentThread() || t.getKey().getThreadGroup() != Thread.currentThread().getThreadGroup()) continue;
            // An empty stack means a thread that has not begun running, counted as busy.
            if (t.getValue().length == 0) return true;
            for (StackTraceElement frame : t.getValue()) {
                if (APP_CLASSES.computeIfAbsent(frame.getClassName(), name -> {
                    // A class is the app's when its .class file lies under /target/classes/, the
                    // main build output; test classes under /target/test-classes/ and library jars
                    // do not match, and the map keeps each answer.
                    URL url = Media.class.getClassLoader().getResource(name.replace('.', '/') + ".class");
                    return url != null && url.getPath().contains("/target/classes/");
                })) return true;
            }
        }
        return false;
    }
}
