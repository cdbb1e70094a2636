/*
 * Holds the resource id of the CycleDialog style.
 */
package e9;

import com.ralvoza.equalizerplayer.R;

/** The styles CycleDialog names. */
public final class StyleIds {
    public static final int cycleDialogStyle = R.style.CycleDialog;
}
