package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "medium hall": applies reverb preset 4 and marks it. */
public class ArtistTextClickListener extends ReverbClickListener {
    public ArtistTextClickListener(MainActivity activity) {
        super(activity, 4);
    }
}
