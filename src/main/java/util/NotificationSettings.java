/*
 * Reads the system's per-app notification switch through NotificationManagerCompat, which also
 * covers older Android versions.
 */
package util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Whether the user lets the app show notifications. */
public class NotificationSettings {
    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
