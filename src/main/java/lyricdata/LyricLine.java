/*
 * Immutable pair of a start time and the text shown from that time on; LyricLoader sorts lines by
 * this time.
 */
package lyricdata;

/** One timed line of a song's lyrics. */
public class LyricLine {
    private final long time;
    private final String text;

    public LyricLine(long time, String text) {
        this.time = time;
        this.text = text;
    }

    /** Start of the line, ms from the song's start. */
    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
