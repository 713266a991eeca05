package app.timer.model;

/**
 * Event posted when the tick loop is stopped.
 */
public class TimerStopEvent {
}
