package unnamed;

import android.util.Log;

/** Trace logging of the older screens (to logcat), through one shared instance. */
public class AppLogger {
    public static final AppLogger instance = new AppLogger();
    private static final String TAG = "AppLogger";

    public void trace(String msg) {
        Log.v(TAG, "trace: " + msg);
    }

    public void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public void logVerbose(String msg) {
        Log.v(TAG, msg);
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    /** Logs the calling method. */
    public void log() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        log(trace.length > 1 ? trace[1].toString() : "");
    }
}
