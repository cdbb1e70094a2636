/*
 * Checks which drag and swipe directions the callback allows for each layout, and how its enable
 * switches behave. The controller wraps a DragSwipeCallback. The flags are worked out from the
 * RecyclerView's layout manager each time `getMovementFlags` is called, so changing the layout
 * manager after attaching changes the result. ItemTouchHelper's direction bits are UP=1, DOWN=2,
 * LEFT=4 and RIGHT=8.
 */
package app.touch.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragSwipeControllerTest {
    private final int[] moved = new int[2];

    @Test
    public void flagsFollowLayoutAndSwitches() {
        DragSwipeController controller = new DragSwipeController(new DragSwipeCallback.DragListener() {
            public boolean onItemMoved(int src, int dst) { moved[0] = src; moved[1] = dst; return true; }
            public void onItemClear() { }
            public void onItemSwiped(int position) { }
        });
        DragSwipeCallback cb = (DragSwipeCallback) controller.getCallback();
        // Long-press drag and swipe both start off and only turn on through the controller's
        // switches.
        assertFalse(cb.isLongPressDragEnabled());
        assertFalse(cb.isItemViewSwipeEnabled());
        controller.setDragEnabled(true);
        controller.setSwipeEnabled(true);
        assertTrue(cb.isLongPressDragEnabled() && cb.isItemViewSwipeEnabled());
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        controller.attachToRecyclerView(rv);
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 3));
        // In a grid, the drag flags are 15, all four directions, and swiping is off.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(15, 0), cb.getMovementFlags(rv, null));
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // In a vertical list, dragging uses up and down (3) and swiping uses left and right (12).
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(3, 12), cb.getMovementFlags(rv, null));
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // In a horizontal list the axes swap: dragging is 12 and swiping is 3.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(12, 3), cb.getMovementFlags(rv, null));
        rv.setLayoutManager(null);
        // Without a layout manager, no movement is allowed.
        assertEquals(0, cb.getMovementFlags(rv, null));
        // With a null listener, `onMove` reports that nothing moved.
        assertFalse(new DragSwipeCallback(null).onMove(rv, null, null));
    }
}
