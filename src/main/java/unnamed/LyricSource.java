package unnamed;

import android.content.Context;

import java.util.List;

import lyricdata.LyricLine;

/** Where the older main screen finds a song's lyrics. */
public interface LyricSource {
    /** The timed lines for the song, or null when none are found. */
    List<LyricLine> search(Context context, String title, String key);
}
