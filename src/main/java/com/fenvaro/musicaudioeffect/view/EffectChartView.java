/*
 * Custom view that plots equalizer band values as a smooth curve across the full width. The values
 * array has a flat end point on each side of the bands. setPointNum(n) makes n + 2 slots, all set
 * to 50, and setPointValue fills bands 1..n, clamped to 0..100. Each draw spaces the points evenly
 * and joins neighbouring points with cubic curves.
 */
package com.fenvaro.musicaudioeffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The equalizer curve: one point per band (values 0..100, 50 = level 0), numbered from 1, drawn as
 * a smooth line between flat ends.
 */
public class EffectChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Index 0 and the last index are the flat ends; the bands are 1..n. */
    private int[] values = new int[]{50, 50};

    public EffectChartView(Context context) {
        this(context, null);
    }

    public EffectChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void setPointNum(int num) {
        // For example, 5 bands give 7 slots, with the ends at index 0 and index 6.
        values = new int[num + 2];
        java.util.Arrays.fill(values, 50);
        invalidate();
    }

    public void setPointValue(int index, int value) {
        // Index 0 and the last index are never written, so the curve always starts and ends at 50.
        // Indexes out of range are ignored.
        if (index > 0 && index < values.length - 1) {
            values[index] = Math.max(0, Math.min(100, value));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With 7 slots over 600 px, the points are 100 px apart, the first at x 0 and the last at
        // the right edge.
        float step = getWidth() / (float) (values.length - 1);
        path.reset();
        path.moveTo(0, y(0));
        for (int i = 1; i < values.length; i++) {
            float midX = (i - 0.5f) * step;
            // Both control points share the midpoint x, one at each neighbour's height. This gives
            // an S-shaped step that is flat at each point.
            path.cubicTo(midX, y(i - 1), midX, y(i), i * step, y(i));
        }
        canvas.drawPath(path, paint);
    }

    private float y(int i) {
        // 100 maps to the top, 0 to the bottom and 50 to the middle; for example, 75 on a height
        // of 200 px gives y 50.
        return getHeight() * (100 - values[i]) / 100f;
    }
}
