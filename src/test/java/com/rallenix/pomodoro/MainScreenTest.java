/*
 * Launches MainActivity through AppHost and checks the idle start screen: both services started
 * and bound to the very instances AppHost built, round one in the focus state with zero time, the
 * Start label, a hidden skip button and a three-item toolbar menu with sound, reset and settings
 * items. Every test launches, so tearDown always shuts down.
 */
package com.rallenix.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.rallenix.pomodoro.activity.MainActivity;
import com.rallenix.pomodoro.service.SoundService;
import com.rallenix.pomodoro.service.TimerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, and the README's start command: the app opens on its main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws InterruptedException {
        host.shutDown();
    }

    @Test
    public void launchShowsMainScreenWithBothServicesBound() {
        MainActivity activity = host.launch();

        // getNextStartedService takes each started service off a queue, so these two calls expect
        // the timer service to have been started before the sound service.
        assertEquals(TimerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(SoundService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // assertSame and not assertEquals: the activity must hold the exact objects whose binders
        // AppHost handed to bindService.
        assertSame(host.timer.get(), activity.timerService);
        assertSame(host.sound.get(), activity.soundService);
        assertEquals("Round 1", ((TextView) activity.mRoundText.getCurrentView()).getText().toString());
        assertEquals("Focus", activity.mStateText.getText().toString());
        assertEquals("00:00", activity.mTimeText.getText().toString());
        assertEquals("Start", activity.mStartPauseButton.getText().toString());
        // The skip button stays gone in the focus state; it only appears once a break is running.
        assertEquals(View.GONE, activity.mSkipButton.getVisibility());

        Menu menu = ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.item_toggle_sound).getIcon());
        assertTrue(menu.findItem(R.id.item_reset).isVisible());
        assertTrue(menu.findItem(R.id.item_setting).isVisible());
        // running stays false because nothing has been pressed yet.
        assertFalse(activity.running);
    }
}
