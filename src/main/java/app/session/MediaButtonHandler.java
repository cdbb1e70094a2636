/*
 * Turns raw media-button key presses into playback commands for a PlaybackCallback. The next and
 * previous keys post immediate handler messages, and the play/pause key calls playPauseNow at
 * once. Every other key goes through registerClick, which counts presses made less than 800 ms
 * apart and queues a delayed dispatch one second later. The handler maps the count carried in that
 * message to play/pause, next track or previous track. clickState and lastClickTimestamp are
 * static, so all instances share the count.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

public class MediaButtonHandler extends BaseMediaButtonReceiver {
    private static final int CLICK_NONE = 0;
    private static final int CLICK_SINGLE = 1;
    private static final int CLICK_DOUBLE = 2;

    private static int clickState = CLICK_NONE;
    private static long lastClickTimestamp = 0; // stores last click time
    private long firstClickTime = 0;
    private long previousClickTime = 0;
    private int doubleClickInterval = 800; // in ms
    private long resetDelay = 1000; // 1 second

    private PlaybackCallback callback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 2 is the delayed click dispatch from registerClick; 3 and 4 are the
                // immediate messages for the next and previous keys.
                case 2:
                    // arg1 is the count when this dispatch was sent: a press that starts over
                    // before it fires does not change what it does.
                    if (msg.arg1 == CLICK_NONE) {
                        if (callback != null) callback.togglePlayPause();
                    } else if (msg.arg1 == CLICK_SINGLE) {
                        if (callback != null) callback.nextTrack();
                    } else if (msg.arg1 == CLICK_DOUBLE) {
                        if (callback != null) callback.previousTrack();
                    }
                    break;
                case 3:
                    if (callback != null) callback.fastForward();
                    break;
                case 4:
                    if (callback != null) callback.rewind();
                    break;
            }
        }
    };

    protected void registerClick() {
        // Trace of presses at 0, 300 and 600 ms. The first is far from the stored time, so the
        // count resets to CLICK_NONE. The second is 300 ms later, cancels the queued dispatch and
        // moves to CLICK_SINGLE. The third moves to CLICK_DOUBLE, and its dispatch fires at 1600
        // ms, calling previousTrack.
        previousClickTime = lastClickTimestamp;
        firstClickTime = System.currentTimeMillis();
        lastClickTimestamp = firstClickTime;
        long elapsed = firstClickTime - previousClickTime;
        int current = clickState;

        // A press 0 ms or less after the previous one, or 800 ms or more after it, starts the
        // count over at CLICK_NONE.
        if (elapsed > 0 && elapsed < doubleClickInterval) {
            // Removes the dispatch queued by the previous press so it does not act on the shorter
            // count.
            handler.removeMessages(2);
            if (current == CLICK_NONE) {
                clickState = CLICK_SINGLE;
            } else if (current == CLICK_SINGLE) {
                clickState = CLICK_DOUBLE;
            } else if (current == CLICK_DOUBLE) {
                clickState = CLICK_NONE;
            }
        } else {
            clickState = CLICK_NONE;
        }

        handler.sendMessageDelayed(handler.obtainMessage(2, clickState, 0), resetDelay);
    }

    public boolean handleMediaButton(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) return false;

            int keyCode = event.getKeyCode();
            int keyAction = event.getAction();

            // Only key-down events are acted on and reported as handled; key-up events and other
            // intent actions return false.
            if (keyAction == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    handler.sendEmptyMessage(4); // rewind
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    handler.sendEmptyMessage(3); // fast forward
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    if (callback != null) callback.playPauseNow();
                } else {
                    // Any key other than previous, next and play/pause, such as a headset hook, is
                    // counted as a click.
                    registerClick();
                }
                return true;
            }
        }
        return false;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }
}
