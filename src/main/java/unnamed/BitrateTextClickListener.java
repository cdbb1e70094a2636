/*
 * Only fixes the preset number 6 for ReverbClickListener, which does the applying and marking.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "plate": applies reverb preset 6 and marks it. */
public class BitrateTextClickListener extends ReverbClickListener {
    public BitrateTextClickListener(MainActivity activity) {
        super(activity, 6);
    }
}
