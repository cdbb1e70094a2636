package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a cover (path or URI) into an image view at size dp, with a placeholder for none. */
public class ImageLoader {
    public static void load(Context context, String path, int placeholderRes, int size, ImageView imageView) {
        int px = (int) (size * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(path).placeholder(placeholderRes).error(placeholderRes).override(px).into(imageView);
    }
}
