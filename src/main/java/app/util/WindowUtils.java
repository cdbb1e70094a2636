/*
 * Window setup helpers: edgeToEdge makes the system bars transparent and pads the content view by
 * their insets, and setLightStatusBar switches the status bar icon colour through one system UI
 * flag.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public final class WindowUtils {
    private WindowUtils() {
    }

    /**
     * Content drawn behind transparent system bars; the content view is padded by the bars' insets
     * so nothing sits under them.
     */
    public static void edgeToEdge(Activity activity) {
        Window window = activity.getWindow();
        // Without this the system keeps content out of the bar areas, and the transparent colours
        // would show only the window background.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        ViewCompat.setOnApplyWindowInsetsListener(window.findViewById(android.R.id.content), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Overwrites any padding the content view had, on every inset change such as rotation
            // or bars appearing.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returned unconsumed, so child views still receive the same insets.
            return insets;
        });
    }

    /**
     * Dark status bar icons when light is true, light icons otherwise.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            // OR adds the flag and AND with its complement clears it, leaving every other
            // visibility flag as it was.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
