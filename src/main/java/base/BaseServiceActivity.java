/*
 * The same template as BaseActivity for the other player screens, except that onCreate starts the
 * playback service itself once the views are set up, so each such screen starts it on creation.
 * onViewClick receives clicks of views passed to setClickViews and is empty unless overridden.
 */
package base;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of a screen that shows the playback service's state: sets the layout, lets the subclass
 * find its views, starts the service, and asks for a refresh whenever the screen comes back.
 * Clicks of the views given to setClickViews go to onViewClick with the view's id.
 */
public abstract class BaseServiceActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void onSetupViews();

    protected abstract Class<? extends Service> getServiceClass();

    protected abstract void onPlaybackChanged();

    public void onViewClick(View view, int id) {
    }

    protected void setClickViews(View... views) {
        for (View view : views) {
            // Null views are skipped.
            if (view != null) view.setOnClickListener(v -> onViewClick(v, v.getId()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        onSetupViews();
        // Runs after onSetupViews, so the views exist before the service starts; there is no
        // finishing check here.
        connectService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, the first included.
        onPlaybackChanged();
    }

    protected void connectService() {
        try {
            // Calling startService while the service runs delivers another start to it rather than
            // creating a second service.
            startService(new Intent(this, getServiceClass()));
        } catch (IllegalStateException e) {
            // not allowed while the app is in the background; the next start retries
            e.printStackTrace();
        }
    }
}
