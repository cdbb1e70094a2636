/*
 * A single process-wide instance holds loop points A and B, the seek bar length they are measured
 * against, and flags for looping, completion and a pending save; both sides share it through
 * getInstance(). B is always set together with the length. clearLoop() resets the points while
 * keeping the video.
 */
package e9;

import model.Video;

/**
 * The A–B loop of the playing video, shared by CycleDialog (which sets it) and
 * player.PlayerHelper (which jumps back to A when playback reaches the loop end).
 * Times are milliseconds; markers are fractions of the seek bar's length.
 */
public final class LoopManager {

    private static final LoopManager INSTANCE = new LoopManager();

    private Video video;
    private boolean aEnabled;
    private boolean bEnabled;
    private int aTime;
    private int bTime;
    private int rangeStart;
    private int rangeEnd;
    private int total;
    private int duration;
    private boolean looping;
    private boolean complete;
    private boolean needsSave;

    public static LoopManager getInstance() {
        return INSTANCE;
    }

    public boolean hasA() {
        return aEnabled;
    }

    public boolean hasB() {
        return bEnabled;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean needsSave() {
        return needsSave;
    }

    public int getATime() {
        return aTime;
    }

    public int getBTime() {
        return bTime;
    }

    /** The loop end the player jumps back from. */
    public int getDuration() {
        return duration;
    }

    public Video getVideo() {
        return video;
    }

    public float getAMarker() {
        // Returns a fraction of total, or 0 when no length is known. For example, aTime 30000 with
        // total 120000 gives 0.25.
        return total > 0 ? (float) aTime / total : 0f;
    }

    public float getBMarker() {
        return total > 0 ? (float) bTime / total : 0f;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setAEnabled(boolean enabled) {
        aEnabled = enabled;
    }

    public void setAPosition(int position) {
        aTime = position;
    }

    public void setLoopRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        // A zero or negative end leaves the last known length in place.
        if (end > 0) {
            total = end;
        }
    }

    /** Sets B at position of a video of length total. */
    public void setProgressAndDuration(int position, int total) {
        // B, the length and rangeEnd change together, so markers read right afterwards use the new
        // length.
        bEnabled = true;
        bTime = position;
        this.total = total;
        rangeEnd = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setNeedsSave(boolean needsSave) {
        this.needsSave = needsSave;
    }

    public void clearLoop() {
        // video and total are kept, and needsSave becomes true so the cleared state gets stored.
        aEnabled = false;
        bEnabled = false;
        aTime = 0;
        bTime = 0;
        rangeStart = 0;
        rangeEnd = 0;
        duration = 0;
        looping = false;
        complete = false;
        needsSave = true;
    }
}
