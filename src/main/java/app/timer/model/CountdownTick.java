/*
 * Immutable value holding one seconds count, fixed at construction.
 */
package app.timer.model;

public class CountdownTick {
    public final int seconds;

    public CountdownTick(int seconds) {
        this.seconds = seconds;
    }
}
