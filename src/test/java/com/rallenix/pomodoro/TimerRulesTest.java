/*
 * Checks TimerSettings and TimerService.advanceState directly, without any activity. Each case
 * first writes the preferences, then builds a new TimerSettings or a created service set to a
 * chosen state and round, and reads back the result.
 */
package com.rallenix.pomodoro;

import static org.junit.Assert.assertEquals;

import com.rallenix.pomodoro.service.TimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.timer.TimerSettings;
import app.timer.TimerState;

/** The rules the timer jobs rest on: the settings' ranges and screen mode, and the phase order. */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {
    private static TimerSettings settings(String screenSetting, int focus, int breakTime, int longBreak, int interval) {
        // commit writes synchronously, so the constructor on the next line already sees all five
        // values.
        AppHost.settings().edit().putString("screen_setting", screenSetting).putInt("focus_time", focus)
                .putInt("break_time", breakTime).putInt("long_break_time", longBreak)
                .putInt("long_break_interval", interval).commit();
        return new TimerSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsAreClampedToTheirRanges() {
        // Low inputs are raised: focus 0 becomes 1, negative break lengths become 0 and interval 1
        // becomes 2; high ones are capped: 90, 61 and 99 minutes all give 60 minutes, which is
        // 3600 seconds, and interval 11 gives 10.
        TimerSettings low = settings("1", 0, -1, -1, 1);
        assertEquals(1, low.focusMinutes);
        assertEquals(0, low.breakMinutes);
        assertEquals(0, low.longBreakMinutes);
        assertEquals(2, low.longBreakInterval);
        TimerSettings high = settings("1", 90, 61, 99, 11);
        assertEquals(3600, high.getDurationSeconds(TimerState.FOCUS));
        assertEquals(3600, high.getDurationSeconds(TimerState.BREAK));
        assertEquals(3600, high.getDurationSeconds(TimerState.LONG_BREAK));
        assertEquals(10, high.longBreakInterval);
    }

    @Test
    public void screenSettingIsParsedWithFallbackToWhileRunning() {
        // "0" and "2" map to their own modes; an unknown number such as "7" and a non-number both
        // fall back to keep-on-while-running.
        assertEquals(TimerSettings.ScreenMode.ALWAYS_ON, settings("0", 25, 5, 30, 4).screenMode);
        assertEquals(TimerSettings.ScreenMode.NOT_KEEP_ON, settings("2", 25, 5, 30, 4).screenMode);
        assertEquals(TimerSettings.ScreenMode.KEEP_ON_WHILE_RUNNING, settings("7", 25, 5, 30, 4).screenMode);
        assertEquals(TimerSettings.ScreenMode.KEEP_ON_WHILE_RUNNING, settings("x", 25, 5, 30, 4).screenMode);
    }

    private static TimerService serviceAt(TimerState state, int round) {
        // The preferences are written before this service is created, and only its state and round
        // are set afterwards.
        TimerService service = Robolectric.buildService(TimerService.class).create().get();
        service.state = state;
        service.round = round;
        return service;
    }

    @Test
    public void focusEndsInLongBreakOnlyEveryIntervalThRoundWhenEnabled() {
        // With an interval of 3, the zero-based round 2 is the third focus, so it ends in a long
        // break with the round unchanged; round 3 ends in an ordinary break, and once
        // enable_long_break_time is false round 2 does too.
        settings("1", 25, 5, 30, 3);
        TimerService service = serviceAt(TimerState.FOCUS, 2);
        service.advanceState();
        assertEquals(TimerState.LONG_BREAK, service.state);
        assertEquals(2, service.round);

        service = serviceAt(TimerState.FOCUS, 3);
        service.advanceState();
        assertEquals(TimerState.BREAK, service.state);

        AppHost.settings().edit().putBoolean("enable_long_break_time", false).commit();
        service = serviceAt(TimerState.FOCUS, 2);
        service.advanceState();
        assertEquals(TimerState.BREAK, service.state);
    }

    @Test
    public void zeroLengthLongBreakIsSkippedAndBreaksEndInNextRound() {
        // With a long break of 0 and an interval of 2, focus in round 1 would lead to a long
        // break, which is skipped straight to focus in round 2; a long break in round 5 ends in
        // focus in round 6.
        settings("1", 25, 5, 0, 2);
        TimerService service = serviceAt(TimerState.FOCUS, 1);
        service.advanceState();
        assertEquals(TimerState.FOCUS, service.state);
        assertEquals(2, service.round);

        service = serviceAt(TimerState.LONG_BREAK, 5);
        service.advanceState();
        assertEquals(TimerState.FOCUS, service.state);
        assertEquals(6, service.round);
    }
}
