/*
 * A template for the home screen: onCreate sets the layout and then calls onSetupViews, and every
 * onResume calls onPlaybackChanged, the first one included. Unlike BaseServiceActivity it does not
 * start the service itself; a subclass calls connectService when it needs it. Clicks go through
 * bindClicks to onItemClick, which does nothing unless overridden, and the ad and permission hooks
 * are empty too.
 */
package base;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the home screen: sets the layout, lets the subclass set up its views, and offers
 * connectService (starts the playback service) and bindClicks (clicks go to onItemClick with the
 * view's id). The screen is asked to refresh from the player whenever it comes back. The ad and
 * permission hooks are called by the ad and permission glue (no ads are shown here).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void onSetupViews();

    protected abstract Class<? extends Service> getServiceClass();

    protected abstract void onPlaybackChanged();

    public void onItemClick(View v, int id) {
    }

    protected void onAdClosed() {
    }

    protected void onPermissionGranted(int requestCode) {
    }

    protected void bindClicks(View... views) {
        for (View view : views) {
            // Null views are skipped; the view's own id is passed so one override can switch on
            // it.
            if (view != null) view.setOnClickListener(v -> onItemClick(v, v.getId()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onSetupViews so the views it looks up exist.
        setContentView(getLayoutId());
        onSetupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show, right after onCreate, so subclasses need no separate first
        // refresh.
        onPlaybackChanged();
    }

    protected void connectService() {
        // A finishing screen starts nothing.
        if (isFinishing()) return;
        try {
            startService(new Intent(this, getServiceClass()));
        } catch (IllegalStateException e) {
            // not allowed while the app is in the background; the next start retries
            e.printStackTrace();
        }
    }
}
