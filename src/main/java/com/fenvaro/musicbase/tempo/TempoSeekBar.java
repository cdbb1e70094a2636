/*
 * Draws a custom horizontal seek bar whose integer progress runs from 0 to max, with tick dots
 * every step units. The thumb mirrors to right-to-left when the default locale is RTL. XML
 * attributes set progress, max and step. The track length is derived from the view width in
 * onSizeChanged, and all drawing and touch mapping depend on it. A drag sets tracking, converts
 * the finger's x to progress and draws the thumb under the finger; release clears tracking so the
 * thumb snaps to the progress position.
 */
package com.fenvaro.musicbase.tempo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import res.ColorRes;
import res.StyleableRes;

import java.util.Locale;

public class TempoSeekBar extends View {

    private int progress = 0;
    private int max = 100;
    private Paint paint;
    private int trackColor;
    private int trackHeight;
    private int thumbColor;
    private int thumbHaloColor;
    private int tickRadius;
    private int thumbRadius;
    private int haloRadius;
    private int horizontalPadding;
    private float touchX;
    /**
     * Width minus the padding on both sides; zero until the first size change, which onTouchEvent
     * guards against.
     */
    private float trackLength;
    /**
     * True from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL. It blocks programmatic
     * progress changes and makes onDraw use the finger position.
     */
    private boolean tracking;
    private OnTempoSeekListener listener;
    /**
     * Lets the first setProgressInternal call go through even when the value equals the current
     * progress, so an initial setProgress(0) still counts as a change.
     */
    private boolean firstUpdate = true;
    private int step = 10;

    public interface OnTempoSeekListener {

        void onStartTrackingTouch(TempoSeekBar seekBar);

        void onStopTrackingTouch(TempoSeekBar seekBar);

        void onProgressChanged(TempoSeekBar seekBar, int progress, boolean fromUser);
    }

    public TempoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 2.0, 15dp gives 30.5,
     * which truncates to 30.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int withAlpha(float alphaFactor, int color) {
        // Keeps the low 24 colour bits and puts the clamped alpha in the top byte. An alpha factor
        // of 0.5 gives (int) 127.5 = 127, so the halo is about half transparent.
        return (Math.min(255, Math.max(0, (int) (alphaFactor * 255.0f))) << 24) + (16777215
            & color);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.TempoSeekBar);
            progress = a.getInteger(StyleableRes.TempoSeekBar_progress, 0);
            max = a.getInteger(StyleableRes.TempoSeekBar_max, 100);
            step = a.getInteger(StyleableRes.TempoSeekBar_step, 10);
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        trackColor = androidx.core.content.ContextCompat.getColor(context, ColorRes.track);
        thumbColor = androidx.core.content.ContextCompat.getColor(context, ColorRes.thumb);
        thumbHaloColor = withAlpha(0.5f, thumbColor);
        trackHeight = dpToPx(2.0f);
        tickRadius = dpToPx(3.0f);
        thumbRadius = dpToPx(8.0f);
        haloRadius = dpToPx(12.0f);
        horizontalPadding = dpToPx(15.0f);
    }

    private boolean isRtl() {
        // The direction comes from the default locale, not from the view's own layout direction.
        return TextUtils
            .getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    private void setProgressInternal(int newProgress, boolean fromUser) {
        // A change is accepted only when no drag is in progress or it comes from the drag itself.
        // It must also differ from progress after clamping, unless this is the first update. With
        // max 100, a request of 120 becomes 100 and is dropped if progress is already 100.
        if ((!tracking || fromUser) && (Math
            .min(Math.max(newProgress, 0), max) != progress || firstUpdate)) {
            int validProgress = Math.min(Math.max(newProgress, 0), max);
            firstUpdate = false;
            progress = validProgress;
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }

        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        canvas.drawRect((getWidth() - trackLength) * 0.5f, (getHeight() - trackHeight) * 0.5f,
            (getWidth() + trackLength) * 0.5f, (getHeight() + trackHeight) * 0.5f, paint);
        canvas.drawCircle((getWidth() - trackLength) * 0.5f, getHeight() * 0.5f, tickRadius, paint);
        canvas.drawCircle((getWidth() + trackLength) * 0.5f, getHeight() * 0.5f, tickRadius, paint);

        // Only inner ticks are drawn here, because the two ends get their own dots above. Max 100
        // and step 10 give count 10, with ticks at i = 1..9 (10% to 90% of the track). Max 25
        // gives count 3, with ticks at 10 and 20.
        int count = (int) Math.ceil(max * 1f / step);
        for (int i = 1; i < count; i++) {
            float xTick;
            if (isRtl()) {
                xTick = (getWidth() + trackLength) * 0.5f - trackLength * i * step / max;
            } else {
                xTick = (getWidth() - trackLength) * 0.5f + trackLength * i * step / max;
            }

            canvas.drawCircle(xTick, getHeight() * 0.5f, tickRadius, paint);
        }

        // During a drag, the thumb and its halo follow the clamped finger position rather than the
        // rounded progress.
        if (tracking) {
            paint.setColor(thumbHaloColor);
            canvas.drawCircle(touchX, getHeight() * 0.5f, haloRadius, paint);
            paint.setColor(thumbColor);
            canvas.drawCircle(touchX, getHeight() * 0.5f, thumbRadius, paint);
        } else {
            float xProgress;
            if (isRtl()) {
                xProgress = (getWidth() + trackLength) * 0.5f - trackLength * progress / max;
            } else {
                xProgress = (getWidth() - trackLength) * 0.5f + trackLength * progress / max;
            }
            paint.setColor(thumbColor);
            canvas.drawCircle(xProgress, getHeight() * 0.5f, thumbRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always the halo diameter, whatever the parent asks for, so the halo fits
        // exactly; the width keeps what super measured.
        setMeasuredDimension(getMeasuredWidth(), haloRadius * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackLength = w - horizontalPadding * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN only reports the start; progress changes once a move arrives, so a tap
            // without movement leaves progress unchanged.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                tracking = true;
                int targetProgress = 0;
                // With no track yet, the target stays 0 instead of dividing by zero.
                if (trackLength > 0) {
                    if (isRtl()) {
                        targetProgress = Math.round(
                            (getWidth() - event.getX() - (getWidth() - trackLength) * 0.5f) * max
                                / trackLength);
                    } else {
                        // Maps the distance from the track's left edge to progress. With width 330
                        // and trackLength 300 the edge is at 15, and x = 165 gives round(150 * 100
                        // / 300) = 50. Values outside the track are clamped by
                        // setProgressInternal.
                        targetProgress = Math.round(
                            (event.getX() - (getWidth() - trackLength) * 0.5f) * max / trackLength);
                    }
                }
                setProgressInternal(targetProgress, true);
                touchX = event.getX();
                // Keeps the drawn thumb between the track ends even when the finger moves past
                // them.
                touchX = Math.max(touchX, (getWidth() - trackLength) * 0.5f);
                touchX = Math.min(touchX, (getWidth() + trackLength) * 0.5f);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setMax(int max) {
        this.max = max;
        this.invalidate();
        // setProgress clamps and notifies the listener, but it is ignored during a drag. The
        // direct assignment after it ensures progress never exceeds the new max.
        if (progress > this.max) {
            setProgress(this.max);
            progress = this.max;
        }
    }

    public void setOnSeekBarChangeListener(OnTempoSeekListener listener) {
        this.listener = listener;
    }

    public void setProgress(int newProgress) {
        setProgressInternal(newProgress, false);
        this.invalidate();
    }
}
