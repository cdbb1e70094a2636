/*
 * Custom view that strokes a border inside its edges with a sweep gradient of the set colours.
 * While running, each draw turns the gradient 3 degrees further and schedules the next frame about
 * 16 ms later, so the colours travel round the border. setRunning(false) stops the loop after the
 * current frame and keeps the last angle.
 */
package com.fenvaro.marquee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** The edge light: a gradient border round the screen that turns while running. */
public class MarqueeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame; setRotate replaces the previous rotation instead of adding to it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The first and last colours match, so the sweep has no seam.
     */
    private int[] colors = {0xff00cef6, 0xff00ff4f, 0xfffffa00, 0xff00cef6};
    private boolean running;
    private float angle;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setRunning(boolean running) {
        this.running = running;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        SweepGradient shader = new SweepGradient(w / 2, h / 2, colors, null);
        matrix.setRotate(angle, w / 2, h / 2);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Inset by half the stroke so the whole width of the stroke lies inside the view.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, w - half, h - half, paint);
        // setRunning(true) redraws only once; after that, the loop keeps going because each draw
        // posts the next one.
        if (running) {
            angle = (angle + 3) % 360;
            postInvalidateDelayed(16);
        }
    }
}
