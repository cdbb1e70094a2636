/*
 * Renderer that draws one vertical line for every divisions-th wave byte, scaled to the rect
 * height, either hanging from the top edge or rising from the bottom.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralvoza.equalizerplayer.visualizer.Renderer;

/** Visualizer mode 1: vertical bars, one per divisions samples, from the bottom (or top). */
public class LightenRenderer extends Renderer {
    private final Paint paint;
    private final int divisions;
    private final boolean top;

    public LightenRenderer(Paint paint, int divisions, boolean top) {
        this.paint = paint;
        // Clamped to 1 so the loop step and the bar width can never be zero.
        this.divisions = Math.max(1, divisions);
        this.top = top;
    }

    @Override
    public void render(Canvas canvas, byte[] wave, Rect rect) {
        float w = rect.width() * divisions / (float) wave.length;
        for (int i = 0; i < wave.length; i += divisions) {
            // Adding 128 inside a byte cast re-centres the sample. For example, -128 gives height
            // 0, 0 wraps to -128 and gives full height, and 127 wraps to -1 and gives almost none.
            float h = Math.abs((byte) (wave[i] + 128)) * rect.height() / 128f;
            // The sample's share of the width plus half a step centres the line in its slot. With
            // width 100, 64 bytes and divisions 4, w is 6.25 and sample 8 sits at 15.625.
            float x = rect.width() * i / (float) wave.length + w / 2;
            if (top) {
                canvas.drawLine(x, 0, x, h, paint);
            } else {
                canvas.drawLine(x, rect.height(), x, rect.height() - h, paint);
            }
        }
    }
}
