/*
 * Custom view that draws a stroked circle in a sweep gradient of the given colours while checked,
 * and in plain grey otherwise. setColors and setChecked only store their value and redraw. The
 * gradient is built again around the view's centre on every draw.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** The drawer's small edge-light sign: a ring in the light's colours, grey while the light is off. */
public class MarqueeSmallCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts and ends on the same colour, so the sweep joins with no visible seam where it begins.
     */
    private int[] colors = {Color.CYAN, Color.GREEN, Color.YELLOW, Color.CYAN};
    private boolean checked;

    public MarqueeSmallCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A shader overrides the paint colour, so the grey set next shows only once the shader is
        // cleared.
        paint.setShader(checked ? new SweepGradient(cx, cy, colors, null) : null);
        paint.setColor(Color.GRAY);
        // The radius is reduced by the stroke width so the ring fits inside the view.
        canvas.drawCircle(cx, cy, Math.min(cx, cy) - paint.getStrokeWidth(), paint);
    }
}
