/*
 * Exposes the full-screen dialog style and the bottom-dialog animation style as int constants for
 * windows to apply.
 */
package app.resources;

import com.ralvoza.equalizerplayer.R;

/**
 * Style resources the fragment and dialog bases apply to their windows.
 */
public final class Resources {
    public static final int fullScreenStyle = R.style.FullScreenDialog;
    public static final int dialogAnimation = R.style.BottomDialogAnimation;

    private Resources() {
    }
}
