package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's one short-toast helper; a null context shows nothing.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
