/*
 * Builds the notification's PendingIntents: either broadcasts limited to the app's own package, or
 * the launch of a screen in a new task.
 */
package intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** The PendingIntents of the notification: broadcasts to the service's receiver, or a screen. */
public class IntentFactory {
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    public static PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // Each action gets its own request code from its hash. FLAG_UPDATE_CURRENT reuses and
        // updates an existing PendingIntent for the same action, and FLAG_IMMUTABLE is required
        // from Android 12 on.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, FLAGS);
    }

    public static PendingIntent createActivityIntent(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, FLAGS);
    }
}
