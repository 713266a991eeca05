/*
 * Reads the timer durations and screen behaviour once from shared preferences into an immutable
 * snapshot. Each number is clamped to a fixed range, and the stored screen setting string is
 * mapped to a ScreenMode. getDurationSeconds turns a TimerState's minutes into seconds. equals and
 * hashCode cover every field, so two snapshots read from unchanged preferences are equal.
 */
package app.timer;

import android.content.Context;
import android.content.SharedPreferences;

import b.b.f.e.j;

public class TimerSettings {
    public final int focusMinutes;
    public final int breakMinutes;
    public final boolean longBreakEnabled;
    public final int longBreakMinutes;
    public final int longBreakInterval;
    public final ScreenMode screenMode;

    public TimerSettings(Context context) {
        ScreenMode screenMode;
        SharedPreferences preferences =
                context.getSharedPreferences(j.b(context),
                        Context.MODE_PRIVATE);

        // Missing keys take the defaults shown. A stored focus_time of 90 reads as 60 and 0 reads
        // as 1, so focus lasts at least a minute, while the break lengths may be 0.
        focusMinutes = clamp(preferences.getInt("focus_time", 25), 1, 60);
        breakMinutes = clamp(preferences.getInt("break_time", 5), 0, 60);

        longBreakEnabled = preferences.getBoolean("enable_long_break_time", true);
        longBreakMinutes = clamp(preferences.getInt("long_break_time", 30), 0, 60);
        // A stored interval of 1 reads as 2; anything above 10 reads as 10.
        longBreakInterval = clamp(preferences.getInt("long_break_interval", 4), 2, 10);

        int screenSettingValue;
        try {
            // The setting is stored as a string; a non-numeric value falls back to 1, the same as
            // the default.
            screenSettingValue = Integer.parseInt(preferences.getString("screen_setting", "1"));
        } catch (NumberFormatException ignore) {
            screenSettingValue = 1;
        }

        // The values 0, 1 and 2 map to the three modes; any other number, such as 5, gets
        // KEEP_ON_WHILE_RUNNING like 1.
        switch (screenSettingValue) {
            case 0:
                screenMode = ScreenMode.ALWAYS_ON;
                break;
            case 1:
                screenMode = ScreenMode.KEEP_ON_WHILE_RUNNING;
                break;
            case 2:
                screenMode = ScreenMode.NOT_KEEP_ON;
                break;
            default:
                screenMode = ScreenMode.KEEP_ON_WHILE_RUNNING;
                break;
        }

        this.screenMode = screenMode;
    }

    /**
     * For example, focusMinutes 25 gives 1500 seconds. longBreakEnabled is not checked here, so
     * LONG_BREAK always returns its minutes times 60.
     */
    public int getDurationSeconds(TimerState state) {
        switch (state) {
            case FOCUS:
                return focusMinutes * 60;
            case BREAK:
                return breakMinutes * 60;
            case LONG_BREAK:
                return longBreakMinutes * 60;
            default:
                // This branch is not reached for the three constants; a null state throws
                // NullPointerException at the switch.
                return 0;
        }
    }

    public static int clamp(int value, int min, int max) {
        // Keeps value inside [min, max]: clamp(75, 1, 60) is 60 and clamp(-3, 0, 60) is 0.
        return Math.max(min, Math.min(max, value));
    }

    public enum ScreenMode {
        ALWAYS_ON,
        KEEP_ON_WHILE_RUNNING,
        NOT_KEEP_ON
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a TimerSettings.
        if (obj == null || TimerSettings.class != obj.getClass()) {
            return false;
        }

        TimerSettings that = (TimerSettings) obj;

        if (focusMinutes != that.focusMinutes) {
            return false;
        }

        if (breakMinutes != that.breakMinutes) {
            return false;
        }

        if (longBreakEnabled != that.longBreakEnabled) {
            return false;
        }

        if (longBreakMinutes != that.longBreakMinutes) {
            return false;
        }

        if (longBreakInterval != that.longBreakInterval) {
            return false;
        }

        return screenMode == that.screenMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals with the usual multiplier of 31, so equal snapshots
        // get equal hashes.
        int result = focusMinutes;
        result = 31 * result + breakMinutes;
        result = 31 * result + (longBreakEnabled ? 1 : 0);
        result = 31 * result + longBreakMinutes;
        result = 31 * result + longBreakInterval;
        result = 31 * result + screenMode.hashCode();

        return result;
    }
}
