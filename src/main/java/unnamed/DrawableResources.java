/*
 * Aliases for the switch's on and off icons, equal to their R.drawable ids.
 */
package unnamed;

import com.ralvoza.equalizerplayer.R;

/** The app's R.drawable entries under the name the equalizer screens use. */
public final class DrawableResources {
    public static final int sound_effect_icon03_switch_on = R.drawable.sound_effect_icon03_switch_on;
    public static final int sound_effect_icon03_switch_off = R.drawable.sound_effect_icon03_switch_off;
}
