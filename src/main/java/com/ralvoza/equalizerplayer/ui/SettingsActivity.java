/*
 * Hosts the settings screen: it inflates its layout, places a SettingsFragment in the fl_setting
 * container and closes with the menu_out exit animation, whether it is left by the back key, the
 * menu button or a broadcast. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.ralvoza.equalizerplayer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvoza.equalizerplayer.R;

import unnamed.ActivityConfigHelper;
import app.playlist.SettingsFragment;
import unnamed.ActivityThemeHelper;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{

    public ImageView menuButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The enter animation is 0 and menu_out plays as this screen leaves.
        overridePendingTransition(0, R.anim.menu_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityThemeHelper.apply(this);
        ActivityConfigHelper.setup(this);

        setContentView(R.layout.activity_settings);

        menuButton = (ImageView) findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this);

        // A plain commit would throw if the instance state had already been saved; this variant
        // skips that check.
        getFragmentManager().beginTransaction().replace(R.id.fl_setting, new SettingsFragment()).commitAllowingStateLoss();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvoza.equalizerplayer.gotoback_settings");
        // From API 33 a non-exported flag limits delivery to broadcasts sent from within this app;
        // older versions use the two-argument call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(gotoBackReceiver, intentFilter, RECEIVER_NOT_EXPORTED); else registerReceiver(gotoBackReceiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menu_btn) {
            finish();
            overridePendingTransition(0, R.anim.menu_out);
        }
    }

    // Closes this screen when another component broadcasts the "go back" action
    public BroadcastReceiver gotoBackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ralvoza.equalizerplayer.gotoback_settings")) {
                finish();
                overridePendingTransition(0, R.anim.menu_out);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered, for example when onCreate failed before registering it.
            unregisterReceiver(gotoBackReceiver);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
