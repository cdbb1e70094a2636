/*
 * Alias to the app's effect text colour, so the resource id can be read through this class.
 */
package unnamed;

import com.ralvoza.equalizerplayer.R;

/** The app's R.color entries under the name the equalizer screens use. */
public final class ColorResources {
    public static final int effect_textcolor = R.color.effect_textcolor;
}
