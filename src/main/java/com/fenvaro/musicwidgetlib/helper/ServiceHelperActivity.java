/*
 * Starts MusicService when launched with the Service_Helper_Extras extra set to Restart_Service,
 * then finishes at once without showing anything.
 */
package com.fenvaro.musicwidgetlib.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvaro.musicplayer5.service.MusicService;

/**
 * Invisible: started by a widget update while the playback service is gone (extra
 * "Service_Helper_Extras" = "Restart_Service"), it starts the service again and closes.
 */
public class ServiceHelperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal means a missing (null) extra does not throw; any other
        // value just closes the activity.
        if ("Restart_Service".equals(getIntent().getStringExtra("Service_Helper_Extras"))) {
            startService(new Intent(this, MusicService.class));
        }
        finish();
    }
}
