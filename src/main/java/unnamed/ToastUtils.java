package unnamed;

import android.widget.Toast;

/** Shows a toast, replacing the one still on screen. */
public class ToastUtils {
    private static Toast last;

    public static void show(Toast toast) {
        if (last != null) {
            last.cancel();
        }
        last = toast;
        toast.show();
    }
}
