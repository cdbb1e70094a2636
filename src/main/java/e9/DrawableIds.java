/*
 * Holds the resource ids of the cycle progress drawable, the button background and the loop
 * button's active and idle backgrounds.
 */
package e9;

import com.ralvoza.equalizerplayer.R;

/** The drawables CycleDialog names. */
public final class DrawableIds {
    public static final int progressDrawable = R.drawable.cycle_progress;
    public static final int buttonBackground = R.drawable.cycle_button;
    public static final int loopActiveBackground = R.drawable.cycle_loop_active;
    public static final int loopIdleBackground = R.drawable.cycle_loop_idle;
}
