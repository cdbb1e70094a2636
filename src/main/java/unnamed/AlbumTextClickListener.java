/*
 * Binds reverb preset index 5 to its entry; all click handling lives in ReverbClickListener.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "large hall": applies reverb preset 5 and marks it. */
public class AlbumTextClickListener extends ReverbClickListener {
    public AlbumTextClickListener(MainActivity activity) {
        super(activity, 5);
    }
}
