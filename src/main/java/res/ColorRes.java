/*
 * Re-exposes two generated colour resource ids under short field names.
 */
package res;

import com.ralvoza.equalizerplayer.R;

/**
 * The colours the tempo panel draws with, under the names its views use.
 */
public final class ColorRes {
    public static final int track = R.color.tempo_track;
    public static final int thumb = R.color.tempo_thumb;
}
