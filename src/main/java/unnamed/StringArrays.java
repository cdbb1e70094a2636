/*
 * Aliases R.array.room_name as a constant for the equalizer code.
 */
package unnamed;

import com.ralvoza.equalizerplayer.R;

/** The app's R.array entries under the name the equalizer screens use. */
public final class StringArrays {
    public static final int room_name = R.array.room_name;
}
