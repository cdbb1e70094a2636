package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a cover file into an image view through Glide, scaled to size x size; the placeholder
 * shows while loading and when there is no file.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, String path, int placeholderRes, int size, ImageView imageView) {
        if (imageView == null) return;
        if (path == null) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(path).placeholder(placeholderRes).error(placeholderRes)
                .override(size, size).into(imageView);
    }
}
