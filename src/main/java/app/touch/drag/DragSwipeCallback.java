package app.touch.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l_2;

/**
 * Drag Swipe 实现类
 */
public class DragSwipeCallback extends l_2.f_2 {
    /**
     * Both flags start false, so nothing can be dragged or swiped until the matching setter is
     * called.
     */
    private boolean swipeEnabled = false;
    private boolean dragEnabled = false;
    /**
     * May be null; every listener call below is guarded, so events are dropped and a move returns
     * false.
     */
    private DragListener listener;

    public DragSwipeCallback(DragListener dragListener){
        this.listener = dragListener;
    }

    @Override
    public void B(RecyclerView.e0_2 viewHolder, int direction) {
        if (listener != null){
            listener.onItemSwiped(viewHolder.k());
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.e0_2 viewHolder) {
        super.c(recyclerView, viewHolder);
        if (listener != null){
            listener.onItemClear();
        }
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.e0_2 viewHolder) {
        RecyclerView.p_2 manager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        int swipeFlags = 0;
        // A grid drags in all four directions, 1|2|4|8 = 15, and never swipes, since swipeFlags
        // stays 0.
        if (manager instanceof GridLayoutManager) {
            // 上 | 下 | 左 | 右
            dragFlags = 1 | 2 | 4 | 8;
            return l_2.f_2.t(dragFlags, swipeFlags);
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).n2();
            // Orientation values other than 0 and 1 leave both flags at 0. For orientation 0, drag
            // is 4|8 = 12 and swipe is 1|2 = 3.
            if (orientation == 0) {
                // 拖拽: 左 | 右, 滑动: 上 | 下
                dragFlags = 4 | 8;
                swipeFlags = 1 | 2;
            } else if (orientation == 1) {
                // 拖拽: 上 | 下, 滑动: 左 | 右
                dragFlags = 1 | 2;
                swipeFlags = 4 | 8;
            }
            return l_2.f_2.t(dragFlags, swipeFlags);
        }
        // Any other layout manager, or none at all, yields 0.
        return 0;
    }
    @Override
    public boolean q() {
        return dragEnabled;
    }


    @Override
    public boolean r() {
        return swipeEnabled;
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.e0_2 source, RecyclerView.e0_2 target) {
        if (listener != null){
            return listener.onItemMoved(source.k(),target.k());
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
