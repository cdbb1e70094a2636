/*
 * Splash screen that opens MainActivity, carries the launch intent's action over when it is
 * non-empty, and turns off the transition animation.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import splash.SplashActivity;

public class StartPageActivity extends SplashActivity {

    @Override
    protected Class getTargetClass() {
        return MainActivity.class;
    }

    @Override
    protected void startNextPage() {
        Intent intent = new Intent(this, getTargetClass());
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                // Forwarding the action lets MainActivity react to how the app was launched; an
                // empty or missing action leaves the new intent without one.
                intent.setAction(action);
            }
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getPageType() {
        return 1;
    }
}
