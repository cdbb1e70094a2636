/*
 * Fixed lyric-source setting: getLyricSource has a single answer, SOURCE_LOCAL, and no choice is
 * stored.
 */
package prefs;

/** Where lyrics are looked for. Local only: an .lrc beside the song, then in the app's lyric folder. */
public class LyricPrefs {
    public static final int SOURCE_LOCAL = 0;

    public static int getLyricSource() {
        return SOURCE_LOCAL;
    }
}
