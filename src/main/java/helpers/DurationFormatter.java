/*
 * Turns millisecond lengths and byte counts into short display text; durations hand both the
 * choice of pattern and the formatting to TimeFormatter.
 */
package helpers;

import java.util.Locale;

import app.util.TimeFormatter;

/**
 * Text for song lengths (mm:ss, or HH:mm:ss from one hour) and file sizes.
 */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    public static String format(long timeMs) {
        return TimeFormatter.INSTANCE.format(timeMs, TimeFormatter.INSTANCE.patternFor(timeMs));
    }

    /**
     * Bytes as B, KB or MB with two decimals above one kilobyte.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        // Locale.US keeps the decimal point a dot whatever the device locale; for example, 1536
        // bytes gives 1.50KB and 1023 gives 1023B.
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }
}
