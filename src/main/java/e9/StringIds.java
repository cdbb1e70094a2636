/*
 * Holds string resource ids for the loop cleared and loop set messages and the two invalid loop
 * point messages.
 */
package e9;

import com.ralvoza.equalizerplayer.R;

/** The strings CycleDialog names. */
public final class StringIds {
    public static final int loopClearedMessage = R.string.loop_cleared;
    public static final int loopSetMessage = R.string.loop_set;
    public static final int pointBeforeA = R.string.loop_point_before_a;
    public static final int pointOutOfRange = R.string.loop_point_out_of_range;
}
