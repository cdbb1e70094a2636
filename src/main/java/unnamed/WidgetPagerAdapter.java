/*
 * One page per preview id. instantiateItem creates an ImageView and adds it to the container, and
 * destroyItem removes it. The ImageView itself serves as the page's key, so isViewFromObject is an
 * identity check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/** The "add a widget" dialog's pages: one preview image per widget style. */
public class WidgetPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] previewIds;

    public WidgetPagerAdapter(Context context, int[] previewIds) {
        this.context = context;
        this.previewIds = previewIds;
    }

    @Override
    public int getCount() {
        // The page count follows the array's length, which is fixed at construction.
        return previewIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // position indexes previewIds directly; the pager only asks for positions below getCount.
        image.setImageResource(previewIds[position]);
        // The adapter must add the view to the container itself, and returning it makes the view
        // its own key.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
