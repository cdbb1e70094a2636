/*
 * Re-exports three layout ids from the app's R.layout under the same names; the fields copy the R
 * values and hold no logic.
 */
package unnamed;

import com.ralvoza.equalizerplayer.R;

/** The app's R.layout entries under the name the equalizer screens use. */
public final class LayoutResources {
    public static final int activity_effect_adjust = R.layout.activity_effect_adjust;
    public static final int effect_save_preset = R.layout.effect_save_preset;
    public static final int effect_edit_preset = R.layout.effect_edit_preset;
}
