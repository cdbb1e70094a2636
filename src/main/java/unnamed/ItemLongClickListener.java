/*
 * Adapter long-press callback that opens the same popup menu as the row's more button, for the
 * pressed row.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** A long press on a row opens its popup menu. */
public class ItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    private final FolderTrackRecyclerActivity activity;

    public ItemLongClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        activity.showTrackPopupMenu(activity, view, position);
        // Returning true consumes the long press, so a normal item click does not also fire on
        // release.
        return true;
    }
}
