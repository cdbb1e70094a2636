// Stand-in for BaseRecyclerViewAdapterHelper 2.x (served only outside Maven Central): an adapter
// whose rows are dragged by a handle view; a drag moves the row in the adapter's list.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private OnItemDragListener dragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        View toggle = itemTouchHelper != null ? holder.itemView.findViewById(toggleViewId) : null;
        if (toggle != null) {
            toggle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    /**
     * dragOnLongPress is ignored in this stub, and a touch on the handle always starts the drag,
     * unlike the library, where true makes a long press on the handle start it.
     */
    public void enableDragItem(ItemTouchHelper helper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = helper;
        this.toggleViewId = toggleViewId;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) dragListener.onItemDragStart(holder, getViewHolderPosition(holder));
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source), to = getViewHolderPosition(target);
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return;
        if (from < to) for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        else for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null) dragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) dragListener.onItemDragEnd(holder, getViewHolderPosition(holder));
    }
}
