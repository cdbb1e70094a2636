/*
 * A long press starts repeat mode: performLongClick records the start time, resets the count and
 * posts the repeater runnable. The runnable reports one repeat and reposts itself every interval
 * while the view stays pressed. A touch up or cancel, or key-up of DPAD_CENTER or ENTER, removes
 * the runnable and sends a final call with count -1, but only if a sequence was running. A press
 * released before the long-press fires never enters this path and stays a plain click.
 */
package com.ralvoza.equalizerplayer.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that, while held, calls its RepeatListener every interval: first with count 0,
 * then 1, 2, ..., and with -1 on release, each time with how long it has been held.
 * A short press is a normal click.
 */
public class RepeatingImageView extends ImageView {

    public interface RepeatListener {
        void onRepeat(View v, long duration, int repeatCount);
    }

    /**
     * Time of the long press; 0 means no repeat sequence is running.
     */
    private long startTime;
    private int repeatCount;
    private RepeatListener listener;
    /**
     * Milliseconds between repeats, 500 until setRepeatListener changes it.
     */
    private long interval = 500;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            doRepeat(false);
            // Reposting stops once the view is no longer pressed, so the chain ends even without
            // an up event here.
            if (isPressed()) {
                postDelayed(this, interval);
            }
        }
    };

    public RepeatingImageView(Context context) {
        this(context, null);
    }

    public RepeatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setLongClickable(true);
    }

    public void setRepeatListener(RepeatListener l, long interval) {
        listener = l;
        this.interval = interval;
    }

    @Override
    public boolean performLongClick() {
        startTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        // Posted rather than run here, so the first call with count 0 comes on the next pass of
        // the message queue.
        post(repeater);
        // Returning true marks the long press as handled, so the release that follows is not also
        // treated as a click.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeater);
            // Without a running sequence, a release sends no -1 call.
            if (startTime != 0) {
                doRepeat(true);
                startTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            removeCallbacks(repeater);
            if (startTime != 0) {
                doRepeat(true);
                startTime = 0;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void doRepeat(boolean last) {
        long now = SystemClock.elapsedRealtime();
        if (listener != null) {
            // Example: with a 500 ms interval, calls come at about 0 ms with count 0, 500 with 1
            // and 1000 with 2; a release at 1200 ms gives duration 1200 and count -1.
            listener.onRepeat(this, now - startTime, last ? -1 : repeatCount++);
        }
    }
}
