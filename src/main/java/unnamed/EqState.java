/*
 * Global, unsynchronised static fields that any screen can read or write; the setters do nothing
 * beyond assignment.
 */
package unnamed;

/**
 * The equalizer's state shared by the effect screens, the playback service's engine and the
 * older main screen.
 */
public class EqState {
    /**
     * Whether the equalizer is switched on, as last written to this field.
     */
    public static boolean enabled;
    /** Index of the chosen preset, -1 when the curve was changed by hand. */
    public static int presetIndex = -1;
    /** Set while the equalizer screen itself turns the system volume, so the volume receiver ignores it. */
    public static boolean isEqTurn;

    public static void setEnabled(boolean enabled) {
        EqState.enabled = enabled;
    }

    public static void setPresetIndex(int presetIndex) {
        EqState.presetIndex = presetIndex;
    }
}
