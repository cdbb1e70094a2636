/*
 * A reverb click handler whose only own work is to pass preset number 3 and the activity to
 * ReverbClickListener.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "large room": applies reverb preset 3 and marks it. */
public class YearTextClickListener extends ReverbClickListener {
    public YearTextClickListener(MainActivity activity) {
        super(activity, 3);
    }
}
