/*
 * Each attach initializes the shared SettingsManager with the context before a subclass reads
 * settings. setupRootView returns the view unchanged unless a subclass overrides it.
 */
package fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import utils.SettingsManager;

/**
 * Base of the list screens: holds the swipe-back switch that BaseFragment reapplies on each
 * resume, and lets subclasses wrap their root view. The settings its screens read are bound to
 * the application when it attaches.
 */
public abstract class CommonFragment extends Fragment {
    private boolean swipeBackEnabled;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SettingsManager.getInstance().init(context);
    }

    protected View setupRootView(View view) {
        return view;
    }

    protected void applySettingValue(boolean enabled) {
        // Only stored here; the value takes effect wherever isSwipeBackEnabled() is read.
        swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }
}
