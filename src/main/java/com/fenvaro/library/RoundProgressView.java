/*
 * Custom view that draws a full light-grey ring. When max is above 0, it also draws an accent arc
 * that starts at the top and runs clockwise in proportion to progress over max. setProgress stores
 * both values and redraws.
 */
package com.fenvaro.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The mini player's round progress: a grey ring with the played part drawn over it. */
public class RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int max;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by a full stroke width so the stroke, which is centred on the oval's edge, is not
        // cut off.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        // When max is 0 or less, only the ring is drawn, which avoids dividing by zero.
        if (max > 0) {
            paint.setColor(Color.parseColor("#FF4081"));
            // An angle of -90 starts the arc at the top. Progress is capped at max, so the arc
            // never goes past a full circle; for example, 30 of 120 sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }
}
