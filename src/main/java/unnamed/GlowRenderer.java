/*
 * Draws the waveform as a polyline across the rect, switching to flashPaint when the frame is loud
 * and, if asked, moving the normal paint's colour a little each frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralvoza.equalizerplayer.visualizer.Renderer;

/** Visualizer mode 2: the waveform line, drawn with the wide paint on loud frames. */
public class GlowRenderer extends Renderer {
    private final Paint paint;
    private final Paint flashPaint;
    private final boolean cycleColor;

    public GlowRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
        this.paint = paint;
        this.flashPaint = flashPaint;
        this.cycleColor = cycleColor;
    }

    @Override
    public void render(Canvas canvas, byte[] wave, Rect rect) {
        int peak = 0;
        for (byte b : wave) {
            // Samples are unsigned 8-bit stored in signed bytes; adding 128 and narrowing
            // recentres them on zero, so a stored −128 (the midpoint) gives 0 and a stored 0 gives
            // |−128| = 128, the largest peak.
            peak = Math.max(peak, Math.abs((byte) (b + 128)));
        }
        // Loud means a peak above 100 out of 128.
        Paint p = peak > 100 ? flashPaint : paint;
        float mid = rect.height() / 2f;
        // The step spreads the samples over the full width: a width of 1024 with 1025 samples
        // gives dx = 1. The max(1, …) avoids division by zero for one or no sample, when no line
        // is drawn.
        float dx = rect.width() / (float) Math.max(1, wave.length - 1);
        for (int i = 0; i + 1 < wave.length; i++) {
            // Each recentred sample s in −128..127 maps to mid + s·mid/128, so silence lies on the
            // middle line and full swing reaches the top and bottom.
            canvas.drawLine(i * dx, mid + ((byte) (wave[i] + 128)) * mid / 128,
                    (i + 1) * dx, mid + ((byte) (wave[i + 1] + 128)) * mid / 128, p);
        }
        if (cycleColor) {
            // Adds one to the red channel of the normal paint after each frame; flashPaint is not
            // changed.
            paint.setColor(paint.getColor() + 0x010000);
        }
    }
}
