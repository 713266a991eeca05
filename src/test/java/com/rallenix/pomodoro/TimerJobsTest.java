/*
 * Exercises the running timer end to end. Each test launches MainActivity through AppHost, keeps
 * the bound TimerService, presses buttons and menu items, and moves time on in one of two ways: by
 * moving the fake clock until the tick thread reports a given second, or by firing the next
 * scheduled phase alarm. Assertions read the activity's fields and views, the service's state, the
 * notification, the tones played on SoundService's pool and the saved preferences. Ticks come from
 * a separate thread, so waits poll the main looper instead of assuming an update has already
 * arrived.
 */
package com.rallenix.pomodoro;

import static com.rallenix.pomodoro.AppHost.await;
import static com.rallenix.pomodoro.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toolbar;

import com.rallenix.pomodoro.activity.MainActivity;
import com.rallenix.pomodoro.service.TimerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.timer.TimerState;
import app.ui.main.ReloadingAdListener;

/** Jobs 2 to 9: the timer run from MainActivity through TimerService and SoundService. */
@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {
    private final AppHost host = new AppHost();
    private MainActivity activity;
    private TimerService service;

    @Before
    public void setUp() {
        // Every test starts from a fresh launch; the service reference taken here stays the same
        // for the whole test, because AppHost reuses its services while timer is set.
        activity = host.launch();
        service = activity.timerService;
    }

    @After
    public void tearDown() throws InterruptedException {
        host.shutDown();
    }

    /**
     * The click posts work to the main looper, so idle runs it before any assertion.
     */
    private void pressStart() {
        activity.mStartPauseButton.performClick();
        idle();
    }

    /**
     * Lets the running phase reach the given second and waits for the tick that shows it. The
     * screen's animations are let finish first, since Robolectric moves the clock while it runs
     * them.
     */
    private void tickTo(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Target clock time is startTime plus the seconds still to go after storedSeconds, in
        // milliseconds; for example, with storedSeconds 0 and a target of 65 it is startTime plus
        // 65000, and the clock moves by the gap from now.
        ShadowSystemClock.advanceBy(service.startTime + 1000L * (seconds - service.storedSeconds)
                - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
        // Waits until the tick thread has delivered exactly that second to the activity.
        await(() -> activity.elapsedSec == seconds);
    }

    private String round() {
        return ((TextView) activity.mRoundText.getCurrentView()).getText().toString();
    }

    private ShadowSoundPool tones() {
        // The shadow of SoundService's pool records every play, so wasResourcePlayed covers
        // everything played since launch.
        return shadowOf(host.sound.get().soundPlayer.pool);
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    private boolean screenKeptOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startTicksWithNotificationToneAndRunningLook() throws InterruptedException {
        pressStart();

        assertNotNull(service.tickFuture);
        assertEquals("Stop", activity.mStartPauseButton.getText().toString());
        assertEquals(color(R.color.backgroundColorFocus), activity.backgroundColor);
        assertTrue(screenKeptOn());
        assertTrue(tones().wasResourcePlayed(R.raw.sound_state_focus));
        // Foreground notification id 1 is the id read back from NotificationManager further down.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());

        // 65 seconds is shown as 01:05; the bar maximum 1500 is 25 minutes times 60, the focus
        // length the settings start with.
        tickTo(65);
        assertEquals("01:05", activity.mTimeText.getText().toString());
        assertEquals(65, activity.mProgressBar.getProgress());
        assertEquals(1500, activity.mProgressBar.getMax());
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Round 1, Focus, 01:05", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(65, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void startAndResetTappedBeforeTheServiceConnectsDoNothing() {
        host.close();
        // Closes the screen and makes the timer service unbindable, so the new activity never gets
        // a binder; service still points to the earlier instance, which must not start ticking.
        shadowOf(activity.getApplication()).declareComponentUnbindable(new ComponentName(activity, TimerService.class));
        host.main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = host.main.get();
        assertNull(activity.timerService);
        pressStart();

        assertNull(service.tickFuture);
        assertEquals("Start", activity.mStartPauseButton.getText().toString());
        // The reset item still reports that it was handled, even with no service bound.
        assertTrue(host.select(R.id.item_reset));
    }

    @Test
    public void stopKeepsAndSavesElapsedTimeAndStopsEverything() throws InterruptedException {
        pressStart();
        tickTo(5);
        // The second press stops the timer; the 5 elapsed seconds are kept in the service and
        // saved under SEC in TimerServicePrefs.
        pressStart();

        assertNull(service.tickFuture);
        assertNull(service.alarmIntent);
        assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals("Start", activity.mStartPauseButton.getText().toString());
        assertEquals(color(R.color.backgroundColorFocusStopped), activity.backgroundColor);
        assertFalse(screenKeptOn());
        assertEquals(5, service.elapsedSeconds());
        assertEquals(5, service.getSharedPreferences("TimerServicePrefs", Context.MODE_PRIVATE).getInt("SEC", 0));
        assertEquals("00:05", activity.mTimeText.getText().toString());
    }

    @Test
    public void tappingTheTimeShowsRemainingTime() throws InterruptedException {
        pressStart();
        tickTo(125);
        // A tap switches to remaining time: 1500 minus 125 is 1375 seconds, shown as -22:55 with
        // trailing spaces; at 180 seconds it reads -22:00, and a second tap goes back to the
        // elapsed 03:00.
        activity.mTimeText.performClick();
        assertEquals("-22:55    ", activity.mTimeText.getText().toString());
        tickTo(180);
        assertEquals("-22:00    ", activity.mTimeText.getText().toString());
        activity.mTimeText.performClick();
        assertEquals("03:00", activity.mTimeText.getText().toString());
    }

    @Test
    public void focusEndsIntoBreakOnTick() throws InterruptedException {
        pressStart();
        // Moving the clock through all 25 minutes lets the next tick end focus without any alarm;
        // the round label stays Round 1 because the break belongs to the same round.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(25));
        await(() -> activity.state == TimerState.BREAK);

        assertEquals("Break", activity.mStateText.getText().toString());
        assertEquals("Round 1", round());
        assertEquals(View.VISIBLE, activity.mSkipButton.getVisibility());
        assertEquals(color(R.color.backgroundColorBreak), activity.backgroundColor);
        // The break tone is awaited rather than asserted at once, since it is not guaranteed to
        // have played when the state reaches the screen.
        await(() -> tones().wasResourcePlayed(R.raw.sound_state_break));
    }

    @Test
    public void alarmsMoveThroughRoundsToLongBreakAndShowTheAd() {
        // A one-element array lets the anonymous listener count ad closes; it calls super so that
        // ReloadingAdListener's own handling still runs.
        int[] closed = {0};
        activity.interstitialAd.setAdListener(new ReloadingAdListener(activity) {
            @Override
            public void onAdClosed() {
                closed[0]++;
                super.onAdClosed();
            }
        });
        // Phases by alarm: focus to break, then break to focus (Round 2); the five further alarms
        // give break, focus (Round 3), break, focus (Round 4) and long break, leaving the
        // zero-based round at 3, which the screen shows as Round 4.
        pressStart();
        host.finishPhaseByAlarm();
        assertEquals(TimerState.BREAK, activity.state);
        host.finishPhaseByAlarm();
        assertEquals(TimerState.FOCUS, activity.state);
        assertEquals("Round 2", round());
        for (int i = 0; i < 5; i++) {
            host.finishPhaseByAlarm();
        }
        assertEquals(3, service.round);
        assertEquals(TimerState.LONG_BREAK, activity.state);
        assertEquals("Round 4", round());
        assertTrue(tones().wasResourcePlayed(R.raw.sound_state_long_break));

        // No close has happened yet; after five more seconds on the clock and an idle pass, the
        // listener must have run once and a new ad must be loaded.
        assertEquals(0, closed[0]);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        idle();
        assertEquals(1, closed[0]);
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void zeroLengthBreakIsSkipped() {
        // With a break time of 0 the first alarm skips the break and goes straight to the focus of
        // Round 2.
        AppHost.settings().edit().putInt("break_time", 0).commit();
        pressStart();
        host.finishPhaseByAlarm();

        assertEquals(TimerState.FOCUS, activity.state);
        assertEquals("Round 2", round());
    }

    @Test
    public void skipEndsBreakButNotFocus() {
        // Skip during focus before starting changes nothing; later, skip during the break moves to
        // the next round's focus and hides the button again.
        activity.mSkipButton.performClick();
        idle();
        assertEquals(TimerState.FOCUS, service.state);
        assertEquals(0, service.round);

        pressStart();
        host.finishPhaseByAlarm();
        activity.mSkipButton.performClick();
        idle();
        assertEquals(TimerState.FOCUS, activity.state);
        assertEquals("Round 2", round());
        assertEquals(View.GONE, activity.mSkipButton.getVisibility());
    }

    @Test
    public void resetFromMenuOnlyWhileStopped() throws InterruptedException {
        // Two alarms bring a running focus in Round 2, during which reset and settings are hidden;
        // stopping at 7 seconds shows reset again, and reset returns to round one focus at zero
        // with a toast.
        pressStart();
        host.finishPhaseByAlarm();
        host.finishPhaseByAlarm();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.item_reset).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.item_setting).isVisible());
        tickTo(7);
        pressStart();

        assertTrue(toolbar.getMenu().findItem(R.id.item_reset).isVisible());
        host.select(R.id.item_reset);
        idle();
        assertEquals("Round 1", round());
        assertEquals(TimerState.FOCUS, activity.state);
        assertEquals("00:00", activity.mTimeText.getText().toString());
        assertEquals(0, service.elapsedSeconds());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sentence_reset_finished),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void muteSwitchesIconAndSilencesTones() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Muting sets the flag on both the activity and SoundService and swaps the icon; no focus
        // or break tone plays while muted, and after unmuting the next alarm (break to focus)
        // plays the focus tone.
        host.select(R.id.item_toggle_sound);
        idle();

        assertTrue(activity.muted);
        assertTrue(host.sound.get().muted);
        assertEquals(R.drawable.ic_sound_off,
                shadowOf(toolbar.getMenu().findItem(R.id.item_toggle_sound).getIcon()).getCreatedFromResId());
        pressStart();
        host.finishPhaseByAlarm();
        assertFalse(tones().wasResourcePlayed(R.raw.sound_state_focus));
        assertFalse(tones().wasResourcePlayed(R.raw.sound_state_break));

        host.select(R.id.item_toggle_sound);
        idle();
        assertEquals(R.drawable.ic_sound_on,
                shadowOf(toolbar.getMenu().findItem(R.id.item_toggle_sound).getIcon()).getCreatedFromResId());
        host.finishPhaseByAlarm();
        assertTrue(tones().wasResourcePlayed(R.raw.sound_state_focus));
    }

    @Test
    public void stateSurvivesRestart() throws InterruptedException {
        // Mutes, switches to remaining time, reaches Round 2 focus, runs 5 seconds and stops, then
        // shuts everything down and relaunches with new services; -24:55 is 1500 minus 5 seconds
        // remaining, which shows the display mode survived as well.
        host.select(R.id.item_toggle_sound);
        activity.mTimeText.performClick();
        pressStart();
        host.finishPhaseByAlarm();
        host.finishPhaseByAlarm();
        tickTo(5);
        pressStart();
        host.shutDown();

        activity = host.launch();
        assertEquals("Round 2", round());
        assertEquals(TimerState.FOCUS, activity.timerService.state);
        assertEquals(1, activity.timerService.round);
        assertEquals(5, activity.timerService.elapsedSeconds());
        assertEquals("-24:55    ", activity.mTimeText.getText().toString());
        assertTrue(activity.muted);
        assertTrue(activity.soundService.muted);
    }
}
