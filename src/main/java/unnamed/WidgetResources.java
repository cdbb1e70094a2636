/*
 * Three parallel arrays indexed by widget type, which must keep the same length and order; titles
 * is parallel too. Entry i of every array describes the same style.
 */
package unnamed;

import com.ralvoza.equalizerplayer.R;

/**
 * The five widget styles of the gallery, in WidgetActivity's TYPE_* order: 4x4 grid, 4x4 list,
 * 2x2 transparent, 4x1 transparent, 4x1 white.
 */
public class WidgetResources {
    public static final int[] iconIds = {R.drawable.widget_preview_4x4_grid, R.drawable.widget_preview_4x4_list,
            R.drawable.widget_preview_2x2, R.drawable.widget_preview_4x1_transparent, R.drawable.widget_preview_4x1_white};
    public static final String[] titles = {"4x4", "4x4 List", "2x2", "4x1", "4x1 White"};
    public static final int[] descriptionIds = {R.string.widget_desc_4x4_grid, R.string.widget_desc_4x4_list,
            R.string.widget_desc_2x2, R.string.widget_desc_4x1_transparent, R.string.widget_desc_4x1_white};
    /**
     * The same array object as iconIds, so writing to one changes the other.
     */
    public static final int[] previewIds = iconIds;
}
