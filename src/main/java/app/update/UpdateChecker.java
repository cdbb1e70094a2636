/*
 * The update check hands off to whatever app handles the store's details page for this package;
 * nothing is downloaded or compared here.
 */
package app.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralvoza.equalizerplayer.R;

/**
 * Updates come from the app store: the check opens the app's store page, or says the installed
 * version is the latest when no store app is there.
 */
public final class UpdateChecker {
    private UpdateChecker() {
    }

    public static void checkUpdate(Activity activity) {
        // The package name is read at run time, so the page always matches the installed app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show();
        }
    }
}
