/*
 * Draws one frame by joining consecutive waveform samples as line segments round a circle centred
 * in the rect, with each point's radius set by its sample. The paint's colour can shift after each
 * frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralvoza.equalizerplayer.visualizer.Renderer;

/** Visualizer mode 3: the waveform bent round a circle. */
public class StrokeRenderer extends Renderer {
    private final Paint paint;
    private final boolean cycleColor;

    public StrokeRenderer(Paint paint, boolean cycleColor) {
        this.paint = paint;
        this.cycleColor = cycleColor;
    }

    @Override
    public void render(Canvas canvas, byte[] wave, Rect rect) {
        // The centre comes from the rect's size only; its left and top offset are not added.
        float cx = rect.width() / 2f;
        float cy = rect.height() / 2f;
        // The base radius is 60% of the shorter half-side: a 400x300 rect gives cx 200, cy 150 and
        // base 90.
        float base = Math.min(cx, cy) * 0.6f;
        // Sample i is joined to i+1, and the last sample is not joined back to the first. Fewer
        // than two samples draw nothing.
        for (int i = 0; i + 1 < wave.length; i++) {
            double a1 = 2 * Math.PI * i / wave.length;
            double a2 = 2 * Math.PI * (i + 1) / wave.length;
            // Trace with base 90: sample -128 plus 128 is 0, so r = 90. Sample 0 gives 128, which
            // wraps to byte -128, so r = 90 - 45 = 45.
            float r1 = base + ((byte) (wave[i] + 128)) * base / 256;
            float r2 = base + ((byte) (wave[i + 1] + 128)) * base / 256;
            canvas.drawLine(cx + (float) Math.cos(a1) * r1, cy + (float) Math.sin(a1) * r1,
                    cx + (float) Math.cos(a2) * r2, cy + (float) Math.sin(a2) * r2, paint);
        }
        if (cycleColor) {
            // Adds 1 to green and 2 to blue on the packed int, so a channel passing 255 carries
            // into the channel above it.
            paint.setColor(paint.getColor() + 0x000102);
        }
    }
}
