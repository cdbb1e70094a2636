/*
 * Abstract launch screen. onCreate restores the stored night mode and playback settings, then lets
 * the subclass open its page through startNextPage(), and finishes right away so Back never
 * returns here.
 */
package splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.ThemeUtils;
import playback.PlaybackSettings;

/**
 * The start page: applies what the app stores for its look and sound (night mode, speed and
 * pitch), then hands over to the next page and closes. Page type 1 is the plain start page (no
 * splash ad).
 */
public abstract class SplashActivity extends AppCompatActivity {

    protected abstract Class getTargetClass();

    protected abstract void startNextPage();

    protected abstract int getPageType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.initNightMode(getApplicationContext());
        PlaybackSettings.getInstance().loadSettings(getApplicationContext());
        // The settings are loaded first, so the next page starts with them already applied.
        startNextPage();
        finish();
    }
}
