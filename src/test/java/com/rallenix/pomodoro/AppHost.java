package com.rallenix.pomodoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.Toolbar;

import com.rallenix.pomodoro.activity.MainActivity;
import com.rallenix.pomodoro.service.SoundService;
import com.rallenix.pomodoro.service.TimerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app's host under Robolectric: creates TimerService and SoundService and hands their binders
 * to bindService, as Android does once MainActivity starts them, then launches MainActivity.
 */
public class AppHost {
    public ServiceController<TimerService> timer;
    public ServiceController<SoundService> sound;
    public ActivityController<MainActivity> main;

    public MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        if (timer == null) {
            timer = Robolectric.buildService(TimerService.class).create();
            sound = Robolectric.buildService(SoundService.class).create();
            bind(app, TimerService.class, timer.get().onBind(null));
            bind(app, SoundService.class, sound.get().onBind(null));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    private static void bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** Closes the screen, as leaving the app does. */
    public void close() {
        idle();
        main.pause().stop().destroy();
        idle();
    }

    /**
     * Closes the screen and the services, then lets the bus hand out what the tick thread posted
     * last: Robolectric clears the main thread's queue between tests, which would leave the
     * bus's main-thread poster waiting for a message that never comes.
     */
    public void shutDown() throws InterruptedException {
        close();
        timer.destroy();
        sound.destroy();
        timer = null;
        Thread.sleep(50);
        idle();
    }

    /** Taps a toolbar menu item. */
    public boolean select(int itemId) {
        return ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** Lets the phase's time run out and fires the MOVE_TO_NEXT_STATE alarm. */
    public void finishPhaseByAlarm() {
        AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        ShadowSystemClock.advanceBy(alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
        shadowOf(alarmManager).fireAlarm(alarm);
        idle();
        idle();
    }

    /** Runs the main thread until the condition holds, while the tick thread works. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Taps the preference with the key on the settings screen. */
    public static void clickPreference(Activity settings, String key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = settings.findViewById(android.R.id.list);
        int position = 0;
        while (list.getAdapter().getItem(position) != fragment.findPreference(key)) {
            position++;
        }
        list.performItemClick(null, position, 0);
    }

    public static SharedPreferences settings() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
