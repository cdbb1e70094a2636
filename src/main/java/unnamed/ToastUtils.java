package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages; one toast at a time, a new one replaces the one showing. */
public class ToastUtils {
    /**
     * The last toast shown; it stays referenced after it has disappeared.
     */
    private static Toast current;

    public static void show(Toast toast) {
        // Cancelling the previous toast first stops messages from queueing one after another.
        if (current != null) current.cancel();
        current = toast;
        toast.show();
    }

    public static void show(Context context, int resId) {
        // The application context keeps the toast from holding on to an activity.
        show(Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT));
    }
}
