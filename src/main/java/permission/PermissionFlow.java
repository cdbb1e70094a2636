/*
 * Asks for the audio-read permission and reacts to the answer. init sends the system request.
 * onRequestResult, fed from the activity's permission callback, refreshes the service on a grant;
 * when the system will no longer show the dialog, it opens the app's details settings for a
 * result. handleResult, fed from the activity's result callback, reports whether the user came
 * back from that page with the permission granted.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.fenvaro.musicplayer5.service.MusicService;

import core.PermissionHelper;

/**
 * The start-up flow of the permission to read the songs: asked when the home screen is set up; a
 * grant lets the service load its queue. When the system no longer shows the request, the app's
 * settings page is opened instead; handleResult tells, on return, whether it was granted there.
 */
public final class PermissionFlow {
    /**
     * Request codes shared by requestPermissions and startActivityForResult; the activity must
     * pass back the codes it receives unchanged for these checks to match.
     */
    static final int REQUEST_READ = 301, REQUEST_SETTINGS = 302;

    private PermissionFlow() {
    }

    private static String permission() {
        // From API 33, storage reading is split by media type, so audio needs READ_MEDIA_AUDIO;
        // older versions use the general storage permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static void init(Activity activity) {
        if (PermissionHelper.isNeeded(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission()}, REQUEST_READ);
        }
    }

    public static boolean handleResult(Activity activity, int requestCode) {
        // True only on return from the settings page with the permission now held; every other
        // result code gives false.
        return requestCode == REQUEST_SETTINGS && !PermissionHelper.isNeeded(activity);
    }

    public static void onRequestResult(Activity activity, int requestCode, int[] grantResults) {
        // An empty result array comes from an interrupted request, and nothing is done then.
        if (requestCode != REQUEST_READ || grantResults.length == 0) return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Without a running service nothing is refreshed here.
            if (MusicService.getInstance() != null) MusicService.getInstance().refreshAfterPermission();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission())) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_SETTINGS);
        }
    }
}
