/*
 * A static helper. Each call adds one more scroll listener to the list, and that listener keeps a
 * reference to the bar.
 */
package utils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Couples a list with the collapsing bar above it: when the list comes back to its top, the bar
 * opens again.
 */
public final class AppBarUtils {
    private AppBarUtils() {
    }

    public static void attachAppBar(RecyclerView recyclerView, AppBarLayout appBar) {
        if (recyclerView == null || appBar == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // canScrollVertically(-1) is false only at the very top. Checking on IDLE waits
                // until a fling has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(-1)) {
                    appBar.setExpanded(true, true);
                }
            }
        });
    }
}
