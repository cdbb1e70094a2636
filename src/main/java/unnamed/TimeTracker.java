/*
 * A single shared stopwatch keyed by tag. elapsedRealtime is immune to wall-clock changes, and
 * both methods are synchronized for callers on different threads.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** A stopwatch for the log: start(tag) ... end(tag) logs the time between. */
public class TimeTracker {
    private static final TimeTracker INSTANCE = new TimeTracker();
    private final Map<String, Long> starts = new HashMap<>();

    public static TimeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String tag) {
        // Starting a tag again overwrites its earlier start time.
        starts.put(tag, SystemClock.elapsedRealtime());
    }

    public synchronized void end(String tag) {
        // Because the start is removed, each start is logged at most once, and an end with no
        // start logs nothing.
        Long start = starts.remove(tag);
        if (start != null) Log.d("TimeTracker", tag + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
