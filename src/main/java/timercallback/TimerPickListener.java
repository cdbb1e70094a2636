/*
 * Callback through which the picker dialog reports either a chosen duration or off.
 */
package timercallback;

/** The sleep-timer dialog's answer: a duration picked (ms), or the timer turned off. */
public interface TimerPickListener {
    void onTimerSet(long durationMs);

    void onTimerCancel();
}
