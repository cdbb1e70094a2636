/*
 * Implemented by the player side. The desktop window pulls its lines, position, title, text size
 * and colour through this interface, and sends lock, close, skip and play requests back through
 * it.
 */
package lyricwindow;

import java.util.List;

import lyricdata.LyricLine;

/** What the desktop lyric window reads from and asks of the player. */
public interface LyricWindowCallback {
    List<LyricLine> getLyricLines();

    String getCurrentTitle();

    void closeDesktopLyric();

    void lockDesktopLyric();

    void saveLyricTextSize(float textSize);

    float getLyricTextSize();

    void saveLyricColor(int color);

    int getLyricColor();

    void skipSong(boolean next);

    void playOrPause();

    void openMainActivity();

    boolean isPlaybackActive();

    long getCurrentPosition();

    long getTotalDuration();

    /**
     * These three action strings name the broadcasts after which the window refreshes at once.
     */
    String getLyricUpdateAction();

    String getSongInfoAction();

    String getPlaybackStateAction();
}
