/*
 * One-method callback that gets only whether a lyric bind or delete succeeded.
 */
package callback;

/**
 * Result of binding (or deleting) a song's lyric file.
 */
public interface LyricCallback {
    void onLyricBound(boolean succeed);
}
