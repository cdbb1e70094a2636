/*
 * One shared instance serves every screen through getInstance(); it holds no state, so release()
 * has nothing to free.
 */
package theme;

import android.app.Activity;

/**
 * The screens' shared key hook: a screen offers each key here first (true = taken). This version
 * takes no key over, so every key keeps its normal meaning; release() ends a screen's use.
 */
public class KeyEventHandler {
    private static final KeyEventHandler INSTANCE = new KeyEventHandler();

    public static KeyEventHandler getInstance() {
        return INSTANCE;
    }

    public boolean onKeyDown(Activity activity, int keyCode) {
        // Returning false lets the calling screen fall through to its own key handling.
        return false;
    }

    public void release() {
    }
}
