/*
 * Meets the list library's swipe listener interface with empty start, move and clear callbacks.
 * Only a finished swipe does anything.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** Swipe events of the list (built but not attached by the page): logged only. */
public class SwipeListener implements OnItemSwipeListener {
    private final FolderTrackRecyclerActivity activity;

    public SwipeListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder holder, int pos) {
    }

    public void clearView(RecyclerView.ViewHolder holder, int pos) {
    }

    public void onItemSwiped(RecyclerView.ViewHolder holder, int pos) {
        // Logs the adapter position the library reports, with an empty tag; no data is removed
        // here.
        DebugLog.log("", "swiped " + pos);
    }

    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive) {
    }
}
