/*
 * Callback that reports whether a cover change for one song succeeded, with a message and a code.
 */
package callback;

/**
 * Result of a cover change for one song (id); position is the list row it came from.
 */
public interface CoverCallback {
    void onCoverChanged(boolean succeed, long id, String message, int code, int position);
}
