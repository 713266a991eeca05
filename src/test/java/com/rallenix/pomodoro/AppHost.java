package com.rallenix.pomodoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.rallenix.pomodoro.activity.MainActivity;
import com.rallenix.pomodoro.service.SoundService;
import com.rallenix.pomodoro.service.TimerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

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

    /** Closes the screen and the services. */
    public void shutDown() {
        close();
        timer.destroy();
        sound.destroy();
        timer = null;
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
