/*
 * Custom view for an effect strength from 0 to MAX. It draws a grey 270-degree track starting at
 * 135 degrees, with the filled part over it. A touch turns the finger's angle around the centre
 * into progress and reports it as coming from the user, and release reports the end of tracking.
 * setProgress clamps the value and can notify the listener with fromUser false, so one listener
 * handles changes from both code and the user.
 */
package com.fenvaro.musicaudioeffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob for an effect strength, 0..1000, drawn as a 270-degree arc opening downwards.
 */
public class EffectArcSeekbar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, boolean fromUser);

        void onStopTrackingTouch(EffectArcSeekbar seekbar);
    }

    public static final int MAX = 1000;
    /**
     * Canvas angles run clockwise from three o'clock because y grows downward. So 135 is lower
     * left and 135 + 270 = 405 ends at lower right, leaving the gap at the bottom.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int progress;
    private OnProgressChangedListener listener;

    public EffectArcSeekbar(Context context) {
        this(context, null);
    }

    public EffectArcSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the knob; with notify the listener hears of it as a change not made by the user. */
    public void setProgress(int progress, boolean notify) {
        // Clamped into 0..MAX; for example, 1200 becomes 1000.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (notify && listener != null) {
            listener.onProgressChanged(this.progress, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the gesture while the knob is turned.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The finger's angle from the centre, in degrees from -180 to 180.
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                // Adding 720 before the modulo makes negative angles positive. A finger straight
                // up gives -90, so (-90 - 135 + 720) % 360 = 135, half the sweep, which is
                // progress 500.
                float fromStart = (float) ((angle - START + 720) % 360);
                // The gap at the bottom snaps to the nearer end.
                if (fromStart > SWEEP) {
                    // The gap covers 270..360 measured from the start, and its midpoint is 315. So
                    // 300 snaps to SWEEP (progress 1000) and 330 snaps to 0.
                    fromStart = fromStart > (SWEEP + 360) / 2 ? 0 : SWEEP;
                }
                // fromStart is now within 0..270, so no clamping is needed; for example, 67.5
                // gives round(1000 * 67.5 / 270) = 250.
                progress = Math.round(MAX * fromStart / SWEEP);
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress, true);
                }
                return true;
            // Up and cancel both end tracking, so the listener hears the end of every gesture,
            // even a cancelled one.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        // Other actions are not taken by this view.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Uses a square based on the smaller side, inset by a full stroke on each side so the
        // round ends stay inside.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        arc.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, START, SWEEP, false, paint);
        paint.setColor(isEnabled() ? Color.rgb(0xFF, 0x98, 0x00) : Color.GRAY);
        // For example, progress 500 sweeps 135 degrees.
        canvas.drawArc(arc, START, SWEEP * progress / MAX, false, paint);
    }
}
