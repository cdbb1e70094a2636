/*
 * Custom vertical slider whose track runs between two margins based on the text size. The accent
 * line runs from the track's centre to the thumb, and a separate text label sits at the top. A
 * touch clamps the finger's y into the track, turns it into progress and reports it as coming from
 * the user. Calling setProgress from code also reaches the listener, marked as not from the user.
 * The label is set separately with setValue and is never worked out from progress here.
 */
package com.fenvaro.musicaudioeffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical band slider, 0..3000 with the centre 1500 as level 0, with its value label on top.
 */
public class EffectVerticalSeekbar extends View {

    public interface OnSeekChangeListener {
        void onProgressChanged(EffectVerticalSeekbar seekbar, int progress, boolean fromUser);

        void onStopTrackingTouch(EffectVerticalSeekbar seekbar);
    }

    public static final int MAX = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at the centre, which matches the starting label "0".
     */
    private int progress = MAX / 2;
    private String value = "0";
    private OnSeekChangeListener listener;

    public EffectVerticalSeekbar(Context context) {
        this(context, null);
    }

    public EffectVerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Changes made from code also notify the listener, with fromUser false, so listeners can
        // tell them apart from drags.
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    public void setValue(String value) {
        this.value = value;
        invalidate();
    }

    private float top() {
        // A top margin of two text heights leaves room for the value label drawn above the track.
        return paint.getTextSize() * 2;
    }

    private float bottom() {
        return getHeight() - paint.getTextSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view too short for a track takes no touches, which also keeps the division below from
        // using a zero or negative length.
        if (!isEnabled() || bottom() <= top()) {
            return false;
        }
        float y = Math.max(top(), Math.min(bottom(), event.getY()));
        // For example, with text size 30 and height 330, top is 60 and bottom is 300; y 120 gives
        // round(3000 * 180 / 240) = 2250.
        int p = Math.round(MAX * (bottom() - y) / (bottom() - top()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is told not to intercept only on down; later moves keep that setting.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the touch point sets the progress
            case MotionEvent.ACTION_MOVE:
                setProgress(p, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // The reverse of the touch mapping: progress 1500 puts the thumb in the middle of the
        // track.
        float y = bottom() - (bottom() - top()) * progress / MAX;
        float centre = (top() + bottom()) / 2;
        int accent = isEnabled() ? Color.rgb(0xFF, 0x98, 0x00) : Color.GRAY;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, top(), cx, bottom(), paint);
        paint.setColor(accent);
        paint.setStrokeWidth(6);
        // The filled line runs from the centre up or down to the thumb, showing a boost or a cut.
        canvas.drawLine(cx, centre, cx, y, paint);
        canvas.drawCircle(cx, y, paint.getTextSize() / 2, paint);
        // The label's baseline is 1.2 text sizes down, inside the top margin.
        canvas.drawText(value, cx, paint.getTextSize() * 1.2f, paint);
    }
}
