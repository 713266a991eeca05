package app.timer.model;

import app.timer.TimerState;

/**
 * Immutable event pairing a timer state with a cycle number.
 */
public class PhaseChange {
    public final TimerState state;
    public final int cycle;

    public PhaseChange(TimerState state, int cycle, int ignoredDurationSeconds) {
        this.state = state;
        this.cycle = cycle;
    }
}
