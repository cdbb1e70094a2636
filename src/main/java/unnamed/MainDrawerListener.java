/*
 * Drawer callbacks where only onDrawerOpened acts: it calls MainActivity.callRefreshPlayState each
 * time the sidebar opens. Slide, close and state-change callbacks are left empty.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvoza.equalizerplayer.MainActivity;

/** The sidebar: rebuilt when it opens, so the timer, shuffle and edge-player entries are current. */
public class MainDrawerListener implements DrawerLayout.DrawerListener {
    private final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainActivity.callRefreshPlayState(activity);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
