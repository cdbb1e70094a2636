/*
 * Turns ItemTouchHelper drag and swipe gestures into DragListener calls that carry adapter
 * positions. Drag and swipe both start disabled and are switched on by the setters.
 * getMovementFlags chooses directions from the RecyclerView's current layout manager each time it
 * is asked. onMove reports the source and target positions, onSwiped reports the swiped position,
 * and clearView signals that the gesture ended.
 */
package app.touch.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag Swipe 实现类
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Read by isItemViewSwipeEnabled. No swipe can begin until setSwipeEnabled(true) is called.
     */
    private boolean swipeEnabled = false;
    /**
     * Read by isLongPressDragEnabled. It controls only drags started by a long press.
     */
    private boolean dragEnabled = false;
    /**
     * May be null. Every callback checks it, and in that case onMove returns false, so no move is
     * accepted.
     */
    private DragListener listener;

    public DragSwipeCallback(DragListener dragListener){
        this.listener = dragListener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null){
            listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (listener != null){
            // Runs after super.clearView has reset the item view, at the end of a drag or swipe.
            // Listeners can persist the final order here.
            listener.onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        int swipeFlags = 0;
        // GridLayoutManager must be tested first because it extends LinearLayoutManager.
        // swipeFlags stays 0 in this branch, so grid items drag in four directions but never
        // swipe.
        if (manager instanceof GridLayoutManager) {
            // 上 | 下 | 左 | 右
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            // Drag runs along the list and swipe runs across it. A vertical list drags up/down and
            // swipes left/right; a horizontal list swaps the two.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // 拖拽: 左 | 右, 滑动: 上 | 下
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                // 拖拽: 上 | 下, 滑动: 左 | 右
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            // An orientation matching neither constant leaves both flags at 0.
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
        // Any other layout manager, or none, gives 0, which disables drag and swipe entirely.
        return 0;
    }
    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (listener != null){
            // The listener's result decides whether ItemTouchHelper treats the item as moved to
            // the target position.
            return listener.onItemMoved(source.getAdapterPosition(),target.getAdapterPosition());
        }
        return false;
    }

    public interface DragListener {
        /**
         * 添加拖拽移动监听
         */
        boolean onItemMoved(int srcPosition, int desPosition);

        /**
         * 添加拖拽释放监听
         */
        void onItemClear();

        /**
         * 添加侧滑监听
         */
        void onItemSwiped(int position);
    }
}
