/*
 * A focusable image marker that forwards its drawing, focus, D-pad keys and touches to a single
 * MarkerListener, which does all the positioning. Holding the left or right key builds a repeat
 * count that raises the reported velocity until any key is released. Touches report raw screen x,
 * so the values stay consistent while the marker itself moves.
 */
package com.fenvaro.musiccutter.ringtone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class MarkerView extends AppCompatImageView {

    public interface MarkerListener {
        void onMarkerDraw();

        void onTouchUp(MarkerView marker);

        void onFocused(MarkerView marker);

        void onMoveLeft(MarkerView marker, int velocity);

        void onMoveRight(MarkerView marker, int velocity);

        void onKeyReleased();

        void onCenterPressed(MarkerView marker);

        void onTouchDown(MarkerView marker, float x);

        void onTouchDrag(MarkerView marker, float newX);
    }

    private MarkerListener listener;
    /**
     * Incremented on every key down, for any key, and reset to zero by any key up.
     */
    private int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onMarkerDraw();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            if (listener != null) {
                listener.onFocused(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Integer division gives 1 + count / 2 before the square root. A count of 1 or 2 gives
        // velocity 1, count 6 gives sqrt(4) = 2, and count 16 gives sqrt(9) = 3.
        int velocity = (int) Math.sqrt(1 + ++keyRepeatCount / 2);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMoveLeft(this, velocity);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMoveRight(this, velocity);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onCenterPressed(this);
                return true;
            }
        }
        // Keys other than the three D-pad ones, or any key when no listener is set, go to the
        // default handling.
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, msg);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Requesting focus first lets onFocused run, when focus actually changes, before
                // onTouchDown.
                requestFocus();
                listener.onTouchDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        // Returning true for every action keeps the move and up events coming to this marker.
        return true;
    }
}
