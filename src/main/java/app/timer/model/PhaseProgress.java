package app.timer.model;

import app.timer.TimerState;

/**
 * Immutable event carrying a timer state, its round and the elapsed seconds.
 */
public class PhaseProgress {
    public final TimerState state;
    public final int round;
    public final int seconds;

    public PhaseProgress(TimerState state, int round, int seconds) {
        this.state = state;
        this.round = round;
        this.seconds = seconds;
    }
}
