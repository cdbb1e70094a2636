/*
 * Holds the resource ids of the loop button's active and idle tint colours as constants.
 */
package e9;

import com.ralvoza.equalizerplayer.R;

/** The colours CycleDialog names. */
public final class ColorIds {
    public static final int loopActiveTint = R.color.cycle_loop_active;
    public static final int loopIdleTint = R.color.cycle_loop_idle;
}
