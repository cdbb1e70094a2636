/*
 * Each factory fixes a permission set and a request code. request() either calls back at once or
 * starts the system dialog. The activity must then forward its permission result to
 * onRequestResult(), which matches the code, reads every grant result and calls the stored
 * callback once. The callback is the only state spanning the two calls.
 */
package core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * One runtime-permission request of the home screen (storage/audio files, media incl. video, the
 * microphone for the visualizer): request() runs onGranted at once when held, else asks and reports
 * through onRequestResult.
 */
public class PermissionHelper {
    /**
     * Distinct codes let onRequestResult ignore results meant for another helper of the same
     * activity.
     */
    private static final int REQUEST_STORAGE = 201, REQUEST_MEDIA = 202, REQUEST_AUDIO = 203;

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private Callback callback;

    private PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    private static String[] storagePermissions() {
        // From Android 13 (TIRAMISU), audio files need READ_MEDIA_AUDIO; earlier versions need
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static PermissionHelper forStorage(Activity activity) {
        return new PermissionHelper(activity, storagePermissions(), REQUEST_STORAGE);
    }

    public static PermissionHelper forMedia(Activity activity) {
        // Follows the same version split as storagePermissions() and adds READ_MEDIA_VIDEO from
        // Android 13.
        return new PermissionHelper(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_MEDIA);
    }

    public static PermissionHelper forAudio(Activity activity) {
        return new PermissionHelper(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
    }

    /** True while the songs cannot be read yet. */
    public static boolean isNeeded(Context context) {
        return !granted(context, storagePermissions());
    }

    private static boolean granted(Context context, String[] permissions) {
        // Every permission must be held; an empty array counts as granted.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void request(Callback callback) {
        // Stored before asking so the later result can reach it. With a null callback, an
        // already-granted set calls nothing and a later result is dropped.
        this.callback = callback;
        if (granted(activity, permissions)) {
            if (callback != null) callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) return;
        // An empty grantResults, as when the request is interrupted, counts as denied. Otherwise a
        // single denied entry makes the whole request denied.
        boolean ok = grantResults.length > 0;
        for (int r : grantResults) ok &= r == PackageManager.PERMISSION_GRANTED;
        Callback c = callback;
        // Cleared before calling, so each request answers once, and a callback may call request()
        // again without its new callback being wiped afterwards.
        callback = null;
        if (ok) c.onGranted();
        else c.onDenied();
    }

    public interface Callback {
        void onGranted();

        void onDenied();
    }
}
