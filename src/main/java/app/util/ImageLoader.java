/*
 * Two cover loaders: load hands a path or URI to Glide at a size converted from dp to pixels,
 * while loadImage decodes synchronously with BitmapFactory through the playback service's context.
 * loadImage therefore works only while the service runs, since its context comes through
 * PlayerManager's PlayerInfo.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.InputStream;

import app.theme.PlayerManager;
import unnamed.PlayerInfo;

/** Loads a cover (path or URI) into an image view at size dp, with a placeholder for none. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static void load(Context context, String path, int placeholderRes, int size, ImageView imageView) {
        // Converts dp to pixels: 48 dp at density 2.0 gives 96 px, and the cast truncates any
        // fraction.
        int px = (int) (size * context.getResources().getDisplayMetrics().density);
        // The same resource shows while loading and again when the load fails.
        Glide.with(context).load(path).placeholder(placeholderRes).error(placeholderRes).override(px).into(imageView);
    }

    /**
     * A small bitmap (at most about 256 px a side) of a file path, a content URI or "drawable://"
     * + a resource id, read at once through the player's context; null when it cannot be read.
     */
    public Bitmap loadImage(String uri) {
        PlayerInfo info = PlayerManager.getInstance().getPlayerInfo();
        // Without the service there is no context to read with, so null.
        if (info == null || uri == null) return null;
        Context context = info.getContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size doubles until the longer side divided by it is at most 256: for 1000 x
        // 800 the sides give 1000, 500, 250, so 4, and pass 1 yields about 250 x 200.
        options.inSampleSize = 1;
        for (int pass = 0; pass < 2; pass++) {
            // Pass 0 reads only the size; pass 1 decodes the pixels at the chosen sample size.
            options.inJustDecodeBounds = pass == 0;
            Bitmap bitmap = null;
            if (uri.startsWith("drawable://")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uri.substring(11)), options);
            } else if (uri.contains("://")) {
                // Any other scheme is opened through the content resolver; the stream is closed
                // after each pass and opened again for the next.
                try (InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(uri))) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception | OutOfMemoryError e) {
                    return null;
                }
            } else {
                bitmap = BitmapFactory.decodeFile(uri, options);
            }
            // Pass 1 returns the bitmap, or null when decoding failed.
            if (pass == 1) return bitmap;
            // A width of zero or less means the source gave no readable image size.
            if (options.outWidth <= 0) return null;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 256) options.inSampleSize *= 2;
        }
        return null;
    }
}
