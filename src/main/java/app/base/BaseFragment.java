/*
 * Template for fragments. A subclass supplies a layout id and an initViews step. The base inflates
 * that layout, passes it through setupRootView, then calls initViews once the view exists. Clicks
 * on registered views are routed to onViewClick along with the view's id. On every resume the
 * swipe-back setting from PlaybackSettings is applied again.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragment.CommonFragment;
import app.settings.PlaybackSettings;

public abstract class BaseFragment extends CommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        return setupRootView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        applySettingValue(PlaybackSettings.getInstance().isSwipeBackEnabled());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views from getLayoutId already exist.
        initViews(view);
    }


    public void setClickListeners(View... views) {
        for (View view : views){
            // Null entries are skipped, so optional views can be passed as they are.
            if (view != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClick(v,v.getId());
                    }
                });
            }
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    /**
     * Empty by default. Subclasses override it to handle views registered through
     * setClickListeners.
     */
    public void onViewClick(View v, int id){

    }

}
