/*
 * Draws a waveform as line segments between every step-th sample of an 8-bit buffer, scaled to the
 * given rect.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The visualizer's plain waveform line: every step-th sample, full height when full-screen, else half. */
public class AudioWaveStyle {
    private final int step;
    private final Paint paint;
    private final boolean fullScreen;

    public AudioWaveStyle(int step, Paint paint, boolean fullScreen) {
        // A step below 1 is raised to 1, so the loop always advances.
        this.step = Math.max(1, step);
        this.paint = paint;
        this.fullScreen = fullScreen;
    }

    public void render(Canvas canvas, byte[] wave, Rect rect) {
        float amp = fullScreen ? rect.height() / 2f : rect.height() / 4f;
        // The baseline is measured from the canvas origin using only the rect's height.
        float mid = rect.height() / 2f;
        // Spacing divides by length minus step so the last point lands on the right edge: 1024
        // samples with step 4 gives width/1020, and the last segment ends at 1020 * dx.
        float dx = rect.width() / (float) Math.max(1, wave.length - step);
        for (int i = 0; i + step < wave.length; i += step) {
            // Adding 128 and casting back to byte turns unsigned samples into signed ones: raw 128
            // becomes 0, 255 becomes 127 and 0 becomes -128.
            float y1 = mid + ((byte) (wave[i] + 128)) * amp / 128;
            float y2 = mid + ((byte) (wave[i + step] + 128)) * amp / 128;
            canvas.drawLine(i * dx, y1, (i + step) * dx, y2, paint);
        }
    }
}
