/*
 * Immutable value holding one on/off flag, fixed at construction.
 */
package app.timer.model;

public class ToggleEvent {
    public final boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
