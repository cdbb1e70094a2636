/*
 * Immutable event carrying the switch's new on/off state.
 */
package unnamed;

/** Posted when the equalizer switch is turned on or off. */
public class EqSwitchEvent {
    private final boolean enabled;

    public EqSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
