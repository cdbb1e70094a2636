/*
 * Adapter child-click callback that forwards the clicked subview and its adapter position to the
 * activity's showTrackPopupMenu.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** A row's more button opens its popup menu. */
public class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final FolderTrackRecyclerActivity activity;

    public ItemChildClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike ItemClickListener, this callback does not range-check the position.
        activity.showTrackPopupMenu(activity, view, position);
    }
}
