package app.timer.model;

import app.timer.TimerState;

/**
 * Immutable event; elapsed and total are stored as given, unchecked against each other.
 */
public class PhaseProgress {
    public final TimerState state;
    public final int elapsed;
    public final int total;

    public PhaseProgress(TimerState state, int elapsed, int total) {
        this.state = state;
        this.elapsed = elapsed;
        this.total = total;
    }
}
