/*
 * Converts milliseconds to whole seconds and lets TimeUtils format them.
 */
package unnamed;

/** A track's length, given in milliseconds, as text. */
public class DurationFormat {
    public static String formatDuration(int millis) {
        // Integer division truncates: 125999 ms becomes 125 seconds.
        return TimeUtils.formatSeconds(millis / 1000);
    }
}
