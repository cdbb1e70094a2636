/*
 * Activity with no screen of its own that makes sure the overlay permission is granted, then turns
 * on the feature named by its permissionType extra. If the permission is already held, or the
 * platform is older than M where overlays need no runtime grant, it acts at once. Otherwise it
 * opens the system overlay settings for this package and acts when that screen returns. onResult
 * checks the permission again, saves the setting, asks a running MusicService to show its window,
 * and always finishes.
 */
package com.fenvaro.musicbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fenvaro.musicplayer5.service.MusicService;

import permission.OverlayPermission;
import util.AppSettings;

/**
 * Asks for the permission to draw over other apps, then turns on what asked for it: int extra
 * "permissionType" 100 the floating player, 101 the desktop lyric. No screen of its own.
 */
public class SuspensionPermissionActivity extends Activity {
    public static final int TYPE_FLOATING_WINDOW = 100, TYPE_DESKTOP_LYRIC = 101;
    private static final int REQUEST_OVERLAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OverlayPermission.getInstance().hasPermission(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onResult();
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code is not used, because onResult checks the permission
        // itself.
        if (requestCode == REQUEST_OVERLAY) onResult();
    }

    private void onResult() {
        // If the permission is denied, the activity just finishes without changing any setting.
        if (OverlayPermission.getInstance().hasPermission(this)) {
            // A missing extra, or any type other than 101, falls back to the floating window.
            int type = getIntent().getIntExtra("permissionType", TYPE_FLOATING_WINDOW);
            MusicService service = MusicService.getInstance();
            if (type == TYPE_DESKTOP_LYRIC) {
                AppSettings.getInstance().setDesktopLyricEnabled(this, true);
                // If no service is running, only the saved setting changes.
                if (service != null) service.startLyricWindowIfNeeded();
                // Broadcast so that other screens can update their lyric switch.
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC_SWITCH"));
            } else {
                AppSettings.getInstance().setFloatingWindowEnabled(this, true);
                if (service != null) service.showFloatingWindowIfNeeded();
            }
        }
        finish();
    }
}
