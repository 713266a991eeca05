package app.timer.model;

import app.timer.TimerState;

/**
 * Immutable value of a timer state, its round and whether the timer runs; all fields are final
 * and set once.
 */
public class TimerSnapshot {
    public final TimerState state;
    public final int round;
    public final boolean running;

    public TimerSnapshot(TimerState state, int ignoredSeconds, int round, boolean running) {
        this.state = state;
        this.round = round;
        this.running = running;
    }
}
