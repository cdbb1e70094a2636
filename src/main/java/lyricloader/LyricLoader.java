/*
 * Parses an .lrc file line by line with the STAMP pattern. Every leading time stamp becomes a
 * LyricLine carrying the text that follows it, and all lines are then sorted by time.
 */
package lyricloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lyricdata.LyricLine;

/** Reads an .lrc file into timed lines ("[mm:ss.xx]text", several stamps per line allowed). */
public class LyricLoader {
    private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    /** The outcome of a lyric load, on the main thread. */
    public interface Callback {
        void onFailed();

        void onLoaded(List<LyricLine> lines);
    }

    /** The timed lines of the file, in time order; empty when it has none. */
    public static List<LyricLine> parse(File file) throws IOException {
        List<LyricLine> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = STAMP.matcher(line);
                List<Long> times = new ArrayList<>();
                int end = 0;
                // A stamp counts only if it starts where the previous one ended, so the first
                // stamp must open the line. A line with leading spaces, or one whose bracket holds
                // letters, therefore gives no times and is skipped.
                while (m.find() && m.start() == end) {
                    String frac = m.group(3) == null ? "0" : m.group(3);
                    // The fraction is padded or cut to three digits, so .5 gives 500 ms, .45 gives
                    // 450 and .1234 gives 123; [01:02.50] comes to 62500 ms.
                    long ms = Long.parseLong((frac + "00").substring(0, 3));
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                    end = m.end();
                }
                // Each stamp on the line yields its own LyricLine with the same trimmed text. For
                // example, [00:10.00][01:30.00]Hi gives Hi at 10000 ms and at 90000 ms.
                for (long t : times) lines.add(new LyricLine(t, line.substring(end).trim()));
            }
        }
        // The sort is stable, so lines with equal times keep their order in the file.
        Collections.sort(lines, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return lines;
    }
}
