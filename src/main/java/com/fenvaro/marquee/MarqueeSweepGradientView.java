/*
 * Custom view that strokes a rectangle along its own edges with a rainbow sweep gradient that
 * turns 3 degrees each frame. Each draw builds the gradient and rotates it about the centre by the
 * stored angle. It then moves the angle on and, while the view is visible, schedules the next draw
 * about 40 ms later.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** The edge light: a rotating colour sweep drawn around the screen's border while visible. */
public class MarqueeSweepGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rotation;

    public MarqueeSweepGradientView(Context context) {
        this(context, null);
    }

    public MarqueeSweepGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The first and last colours are both red, so the sweep closes with no seam.
        SweepGradient sweep = new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        Matrix m = new Matrix();
        m.setRotate(rotation, cx, cy);
        sweep.setLocalMatrix(m);
        paint.setShader(sweep);
        // The rectangle lies on the view's edges, so only the inner half of the stroke falls
        // inside the view.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Wraps at 360 to keep the angle small; 120 frames make one full turn.
        rotation = (rotation + 3) % 360;
        // The loop stops once the view is hidden and starts again only when something redraws the
        // view.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(40);
        }
    }
}
