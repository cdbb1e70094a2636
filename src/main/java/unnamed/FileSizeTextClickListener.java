/*
 * Only fixes the preset number 1 for ReverbClickListener, which does the applying and marking.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "small room": applies reverb preset 1 and marks it. */
public class FileSizeTextClickListener extends ReverbClickListener {
    public FileSizeTextClickListener(MainActivity activity) {
        super(activity, 1);
    }
}
