/*
 * Binds reverb preset index 2 to its entry; all click handling lives in ReverbClickListener.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "medium room": applies reverb preset 2 and marks it. */
public class AlbumText2ClickListener extends ReverbClickListener {
    public AlbumText2ClickListener(MainActivity activity) {
        super(activity, 2);
    }
}
