/*
 * Finds lyrics as .lrc files in MainActivity.lrcDir and parses them into LyricLine entries sorted
 * by time. search tries the song's key first and then its title as the file name, and returns the
 * first file that parses to at least one line. parse reads each row, collects the timestamp tags
 * at its start, and adds one entry per timestamp with the rest of the row as text.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lyricdata.LyricLine;

/** Local .lrc files in the lyric folder, named after the song file (key) or the title. */
public class DefaultLyricSource implements LyricSource {
    /**
     * Matches a tag such as [01:02] or [01:02.50]; the fraction may follow '.' or ':'. Tags with
     * letters, such as metadata tags, do not match.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    public DefaultLyricSource(Context context) {
    }

    @Override
    public List<LyricLine> search(Context context, String title, String key) {
        // Order matters: a file named after the key wins over one named after the title.
        for (String name : new String[]{key, title}) {
            if (name == null || name.isEmpty()) {
                continue;
            }
            File file = new File(MainActivity.lrcDir, name + ".lrc");
            if (file.isFile()) {
                try {
                    List<LyricLine> lines = parse(file);
                    // A file with no timed lines is treated like a missing one and the next name
                    // is tried.
                    if (!lines.isEmpty()) {
                        return lines;
                    }
                } catch (IOException e) {
                    // A read error is only logged; the loop continues with the next name.
                    DebugLog.log("DefaultLyricSource", e.getMessage());
                }
            }
        }
        // Null, not an empty list, when neither name gives lyrics.
        return null;
    }

    static List<LyricLine> parse(File file) throws IOException {
        List<LyricLine> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String row;
            while ((row = in.readLine()) != null) {
                Matcher m = TIME.matcher(row);
                List<Long> times = new ArrayList<>();
                int end = 0;
                // Only tags that follow one another from the very start of the row count:
                // "[00:12.50][01:30.00]Hello" gives two times, while a tag after text, or a row
                // with leading spaces, stops the loop.
                while (m.find() && m.start() == end) {
                    long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        // The fraction is padded and cut to three digits, so it is read as
                        // milliseconds: "5" gives 500, "50" gives 500, "123" gives 123; [01:02.5]
                        // is 60000 + 2000 + 500 = 62500.
                        String f = (m.group(3) + "00").substring(0, 3);
                        ms += Long.parseLong(f);
                    }
                    times.add(ms);
                    end = m.end();
                }
                // The text after the last tag is shared by all of its times; a tag-only row gives
                // entries with empty text, and a row with no tag adds nothing.
                String text = row.substring(end).trim();
                for (long t : times) {
                    lines.add(new LyricLine(t, text));
                }
            }
        }
        // Collections.sort is stable, so entries with the same time keep their file order.
        Collections.sort(lines, new Comparator<LyricLine>() {
            @Override
            public int compare(LyricLine a, LyricLine b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        return lines;
    }
}
