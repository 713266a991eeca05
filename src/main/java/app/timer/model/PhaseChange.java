package app.timer.model;

import app.timer.TimerState;

/**
 * Immutable event pairing a timer state with a round number.
 */
public class PhaseChange {
    public final TimerState state;
    public final int round;

    public PhaseChange(TimerState state, int round, int ignoredSeconds) {
        this.state = state;
        this.round = round;
    }
}
