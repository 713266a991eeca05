/*
 * Opens SettingsActivity from MainActivity's toolbar and checks the seek-bar preference for focus
 * time (labels, the plus and minus buttons, rounding while dragging and clamping), the
 * screen-setting list and its summary, and finally that changed preferences reach a stopped
 * TimerService and the activity. Rows are found by matching the title text of the list's laid-out
 * children against the preference's title, so a preference must be on screen for the row helper to
 * find it.
 */
package com.rallenix.pomodoro;

import static com.rallenix.pomodoro.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallenix.pomodoro.activity.MainActivity;
import com.rallenix.pomodoro.activity.SettingsActivity;
import com.rallenix.pomodoro.preference.SeekBarPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import android.support.v7.preference.ListPreference;
import app.timer.TimerState;

/** Jobs 10 and 11: the settings screen and what its values do to the timer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws InterruptedException {
        if (host.timer != null) {
            host.shutDown();
        }
    }

    /**
     * Under Robolectric the menu tap only records an intent; the settings activity is then built
     * from that intent, and idle runs its posted work before the caller reads any rows.
     */
    private SettingsActivity openSettings(MainActivity main) {
        host.select(R.id.item_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    private static PreferenceFragment fragment(SettingsActivity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Searches only the children the list has laid out, and throws an AssertionError naming the
     * key when no title matches.
     */
    private static View row(SettingsActivity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(android.R.id.title);
            if (title != null && title.getText().equals(fragment(settings).findPreference(key).getTitle())) {
                return row;
            }
        }
        throw new AssertionError(key);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensSettingsWithSeekBarsAndUpArrow() {
        SettingsActivity settings = openSettings(host.launch());

        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View focus = row(settings, "focus_time");
        assertEquals("25", text(focus, R.id.label_value));
        assertEquals("1", text(focus, R.id.label_min));
        assertEquals("60", text(focus, R.id.label_max));
        assertEquals("min", text(focus, R.id.label_unit));
        // Progress is the value minus the minimum: 25 minus 1 gives 24.
        assertEquals(24, ((SeekBar) focus.findViewById(R.id.seekbar)).getProgress());

        // Each button click is stored at once: 25 plus 1 gives 26, then two decrements give 24.
        focus.findViewById(R.id.button_incr).performClick();
        assertEquals(26, AppHost.settings().getInt("focus_time", 0));
        focus.findViewById(R.id.button_decr).performClick();
        focus.findViewById(R.id.button_decr).performClick();
        assertEquals(24, AppHost.settings().getInt("focus_time", 0));

        // The home (up) item has to finish the settings activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dragRoundsToStepAndStoresOnRelease() {
        SettingsActivity settings = openSettings(host.launch());
        SeekBarPreference focus = (SeekBarPreference) fragment(settings).findPreference("focus_time");
        SeekBar seekBar = row(settings, "focus_time").findViewById(R.id.seekbar);

        // During a drag, progress 21 means value 22 (21 plus the minimum 1), which snaps to the
        // step value 20 and so to progress 19.
        focus.seekBarChangeListener.onStartTrackingTouch(seekBar);
        focus.seekBarChangeListener.onProgressChanged(seekBar, 21, true);
        assertEquals(19, seekBar.getProgress());
        // Nothing is written while the drag is in progress, so the stored value is still the
        // default 25.
        assertEquals(25, AppHost.settings().getInt("focus_time", 0));
        focus.seekBarChangeListener.onStopTrackingTouch(seekBar);
        // Releasing the bar stores the snapped value 20.
        assertEquals(20, AppHost.settings().getInt("focus_time", 0));
    }

    @Test
    public void valuesAreClampedAndSteppedWithinRange() {
        SettingsActivity settings = openSettings(host.launch());
        SeekBarPreference focus = (SeekBarPreference) fragment(settings).findPreference("focus_time");

        // The expected results show clamping to the range 1 to 60 and, with the flag set, rounding
        // to the nearest multiple of 5: 22 goes to 20 and 23 to 25, while 2 goes to 0, which the
        // minimum lifts to 1; without the flag 22 is kept as is.
        assertEquals(1, focus.clampValue(0, true));
        assertEquals(60, focus.clampValue(61, true));
        assertEquals(22, focus.clampValue(22, false));
        assertEquals(20, focus.clampValue(22, true));
        assertEquals(25, focus.clampValue(23, true));
        assertEquals(1, focus.clampValue(2, true));
        // setValue rejects 61 by returning false and leaves the stored 25 unchanged.
        assertFalse(focus.setValue(61));
        assertEquals(25, AppHost.settings().getInt("focus_time", 0));
    }

    @Test
    public void screenSettingShowsChosenEntryAsSummary() {
        SettingsActivity settings = openSettings(host.launch());
        ListPreference screen = (ListPreference) fragment(settings).findPreference("screen_setting");
        // The default stored value "1" is shown through its entry text.
        assertEquals("on while running", screen.getSummary());

        AppHost.clickPreference(settings, "screen_setting");
        // Item 0 in the list dialog stores "0" and the summary changes to its entry straight away.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        assertEquals("always on", screen.getSummary());
        assertEquals("0", AppHost.settings().getString("screen_setting", null));
    }

    @Test
    public void settingsTakeEffectOnTheTimer() {
        // Starts focus, fires the alarm into the break, lets one second pass and stops, so the
        // service sits stopped in the break.
        MainActivity main = host.launch();
        assertEquals(25, AppHost.settings().getInt("focus_time", 0));
        assertEquals("1", AppHost.settings().getString("screen_setting", null));
        main.mStartPauseButton.performClick();
        idle();
        host.finishPhaseByAlarm();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.mStartPauseButton.performClick();
        idle();

        // Changing only the break time and the screen setting leaves the service in BREAK.
        AppHost.settings().edit().putInt("break_time", 6).putString("screen_setting", "0").commit();
        assertEquals(TimerState.BREAK, main.timerService.state);
        // Changing the focus time while stopped is expected to put the timer back at the start of
        // focus with zero time shown.
        AppHost.settings().edit().putInt("focus_time", 30).commit();
        idle();
        assertEquals(TimerState.FOCUS, main.state);
        assertEquals("00:00", main.mTimeText.getText().toString());

        // Pause and resume make the activity read the settings again: 30 minutes times 60 gives a
        // bar maximum of 1800, and screen mode "0" keeps the screen on even though the timer is
        // stopped.
        host.main.pause().resume();
        assertEquals(1800, main.mProgressBar.getMax());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
