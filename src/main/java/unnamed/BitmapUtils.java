/*
 * Prepares a cover image as a soft background: downscale shrinks it, then blur averages the small
 * copy with two passes of a 5×5 box filter over its ARGB pixel array.
 */
package unnamed;

import android.graphics.Bitmap;

/** Cover helpers for the blurred panel background. */
public class BitmapUtils {

    /** The bitmap scaled down by the factor (8 gives one eighth of each side). */
    public static Bitmap downscale(Bitmap src, float factor) {
        if (src == null) {
            return null;
        }
        // Integer cut after the division, with a floor of one pixel: a 1000×600 bitmap at factor 8
        // becomes 125×75, and a 5×5 one at factor 8 becomes 1×1 instead of 0×0.
        int w = Math.max(1, (int) (src.getWidth() / factor));
        int h = Math.max(1, (int) (src.getHeight() / factor));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /** A box blur of radius 2, twice. */
    public static Bitmap blur(Bitmap src) {
        if (src == null) {
            return null;
        }
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is left unchanged and every
        // pixel unpacks the same way below.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        // Two passes of the same box filter give a softer result than one; each pass returns a new
        // array that feeds the next.
        for (int pass = 0; pass < 2; pass++) {
            px = boxBlur(px, w, h, 2);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Each output pixel is the mean of the (2r+1)² window around it, computed per channel; the
     * cost is w·h·(2r+1)², so 25 reads per pixel at r = 2.
     */
    private static int[] boxBlur(int[] in, int w, int h, int r) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    // Coordinates are clamped to the edge, so n is always 25 at r = 2; for the
                    // corner (0,0), rows −2, −1 and 0 all read row 0, and likewise for columns, so
                    // that pixel itself counts 9 times out of 25.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int c = in[yy * w + xx];
                        // Unsigned shift for alpha so an opaque pixel adds 255 and not a negative
                        // number.
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
