package app.timer.model;

import app.timer.TimerState;

/**
 * Immutable value; all fields are final and set once.
 */
public class TimerSnapshot {
    public final TimerState state;
    public final int seconds;
    public final boolean running;

    public TimerSnapshot(TimerState state, int ignoredDurationSeconds, int seconds, boolean running) {
        this.state = state;
        this.seconds = seconds;
        this.running = running;
    }
}
