/*
 * Custom view that keeps a value from 0 to 100 degrees, maps it onto a min..max range for display,
 * and changes it when the user drags up or down. onTouchEvent records where the finger started and
 * the degrees at that moment on down. It turns later movement into a change measured against the
 * view's height and tells the listener, with its flag, only when the value actually changes.
 * onDraw draws a ring with a pointer that sweeps 270 degrees, the shown value in the middle and
 * the bottom text below. When disabled, the view ignores touches and is dimmed.
 */
package com.fenvaro.eqcompatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The effect knob and band bar: a value from 0 to 100 ("degrees"), changed by dragging up or
 * down, reported to the listener with the knob's flag.
 */
public class MyEQSeekBar extends View {

    public interface OnProgressListener {
        void onBandProgressChanged(int flag, float value);
    }

    /** True while the user drags the knob. */
    public boolean isTouching;

    /**
     * Passed back unchanged to the listener, so one listener can tell several bars apart.
     */
    private int flag;
    /**
     * Always kept within 0..100 by setCurrentDegrees and the move handler.
     */
    private float degrees;
    private boolean enable = true;
    private boolean showSign;
    private int valueMin = 0;
    private int valueMax = 100;
    private String bottomText = "";
    /**
     * Moves are measured from this point and from downDegrees, so the value follows the whole drag
     * instead of adding up small steps.
     */
    private float downY;
    private float downDegrees;
    private OnProgressListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyEQSeekBar(Context context) {
        this(context, null);
    }

    public MyEQSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOnProgressListener(OnProgressListener l) {
        listener = l;
    }

    public void setBottomText(String text) {
        bottomText = text == null ? "" : text;
        invalidate();
    }

    /** The value shown at 100 degrees. */
    public void setCurrentValueMax(int max) {
        valueMax = max;
        invalidate();
    }

    /** The value shown at 0 degrees. */
    public void setCurrentValueMin(int min) {
        valueMin = min;
        invalidate();
    }

    public void setIsShowSign(boolean show) {
        showSign = show;
        invalidate();
    }

    public void setCurrentDegrees(float degrees) {
        // Clamps the value, so 130 becomes 100 and -5 becomes 0. Setting the value from code never
        // reaches the listener; only drags do.
        this.degrees = Math.max(0, Math.min(100, degrees));
        invalidate();
    }

    public float getCurrentDegrees() {
        return degrees;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        setAlpha(enable ? 1f : 0.4f);
    }

    public boolean isEnable() {
        return enable;
    }

    /** The value the knob stands for, between the min and max values. */
    public int getShownValue() {
        // With min -15, max 15 and degrees 60, the result is -15 + 30 * 60 / 100 = 3. If max is
        // below min, the value runs backwards.
        return Math.round(valueMin + (valueMax - valueMin) * degrees / 100f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enable) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                downY = e.getY();
                downDegrees = degrees;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging across the full height of the view moves the value by 100 degrees.
                // Math.max(1, ...) avoids dividing by zero before layout. For example, at height
                // 200 a finger 50 px above downY adds 25 degrees.
                float range = Math.max(1, getHeight());
                // Moving up makes y smaller, so downY - y is positive and raises the value.
                float d = Math.max(0, Math.min(100, downDegrees + (downY - e.getY()) * 100f / range));
                // Skips the callback when the value is held at an end, for example when dragging
                // further past 100.
                if (d != degrees) {
                    setCurrentDegrees(d);
                    if (listener != null) {
                        listener.onBandProgressChanged(flag, d);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                return true;
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's radius is 80% of the smaller half-size, so the ring and its stroke stay
        // inside the view.
        float r = Math.min(cx, cy) * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        // Because y grows downward, 0 degrees points at 135 (lower left) and 100 points at 405,
        // which is 45 (lower right), leaving the gap at the bottom. A value of 50 points straight
        // up, at 270.
        double angle = Math.toRadians(135 + 270 * degrees / 100f);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        int v = getShownValue();
        // Adds a plus sign only to positive values; negative values already have their minus and 0
        // has no sign.
        canvas.drawText((showSign && v > 0 ? "+" : "") + v, cx, cy + r / 6, paint);
        // The baseline is raised by the descent so letters that hang below the line stay inside
        // the view.
        canvas.drawText(bottomText, cx, getHeight() - paint.descent(), paint);
    }
}
