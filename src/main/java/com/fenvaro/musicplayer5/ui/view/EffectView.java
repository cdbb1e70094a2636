/*
 * Draws three accent-coloured bars of random height that animate while running. start() posts a
 * runnable that picks new levels, redraws, and re-posts itself every 150 ms while the running flag
 * stays set. stop() clears the flag and removes the pending post, and detaching from the window
 * calls stop().
 */
package com.fenvaro.musicplayer5.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvoza.equalizerplayer.R;

/**
 * Three bouncing bars that mark the playing row; they move between start() and stop().
 */
public class EffectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = {0.4f, 0.8f, 0.6f};
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < levels.length; i++) {
                // Each new level lies in [0.2, 1.0), so a bar never drops below a fifth of the
                // height.
                levels[i] = 0.2f + (float) Math.random() * 0.8f;
            }
            invalidate();
            if (running) postDelayed(this, 150);
        }
    };

    public EffectView(Context context) {
        this(context, null);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void start() {
        // This guard keeps a second start() from posting a second tick chain, which would double
        // the update rate.
        if (running) return;
        running = true;
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three bars with one bar-width gap between them give width / 5. On a 100 px view the bars
        // are 20 px wide, at left 0, 40 and 80.
        float barWidth = getWidth() / (levels.length * 2f - 1);
        for (int i = 0; i < levels.length; i++) {
            float left = i * barWidth * 2;
            // Bars grow up from the bottom edge; a level of 0.6 on a 50 px view starts at y = 20.
            canvas.drawRect(left, getHeight() * (1 - levels[i]), left + barWidth, getHeight(), paint);
        }
    }
}
