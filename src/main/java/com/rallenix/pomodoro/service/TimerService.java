/*
 * Tracks the phase, round and elapsed time of a focus and break cycle, moving from FOCUS to BREAK
 * or LONG_BREAK and back as each phase length from TimerSettings runs out. Elapsed time is
 * storedSeconds plus the realtime clock since startTime. A wakeup alarm broadcasting
 * MOVE_TO_NEXT_STATE is set for the end of the phase, and NextStateReceiver turns it into
 * onTimerTick. That tick either calls advanceState or passes a CountdownTick to c_2.b().f, then
 * refreshes notification 1 when a builder exists. saveState writes round, seconds and state to
 * TimerServicePrefs, and onCreate reads them back paused; a preference change rebuilds the
 * settings and may reset the cycle.
 */
package com.rallenix.pomodoro.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import b.b.e.a.h0;
import b.b.e.a.j0;
import b.b.f.e.j;

import com.rallenix.pomodoro.R;

import app.timer.model.CountdownTick;
import app.timer.model.PhaseChange;
import app.timer.model.TimerSnapshot;
import app.timer.TimerSettings;
import app.timer.TimerState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class TimerService extends Service
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int NO_REQUEST = 0;

    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> tickFuture;

    public BroadcastReceiver nextStateReceiver;

    public TimerBinder binder = new TimerBinder();

    public TimerState state;
    public TimerSettings settings;

    /**
     * Zero-based round counter; the notification shows round + 1.
     */
    public int round;
    public int storedSeconds;

    /**
     * Zero means the clock is paused, and elapsedSeconds then counts only storedSeconds.
     */
    public long startTime = 0;
    public boolean running = false;
    public int currentSeconds;

    public h0 notificationBuilder;

    /**
     * The last scheduled alarm, kept so it can be cancelled before a new one is set.
     */
    public PendingIntent alarmIntent = null;

    /**
     * Does nothing while running. Otherwise it returns to round 0 of FOCUS with no elapsed time,
     * then persists that state.
     */
    public void reset() {
        if (!running) {
            state = TimerState.FOCUS;
            round = 0;
            storedSeconds = 0;
            startTime = 0;
            currentSeconds = 0;
            e.a.a.c_2.b().f(new PhaseChange(state, round, storedSeconds));
            saveState();
        }
    }

    /**
     * Synchronized so two calls cannot advance the phase or post a tick at the same time.
     */
    public final synchronized void onTimerTick() {
        int seconds = elapsedSeconds();
        // Reaching the phase length moves on instead of posting a tick; a 1500 s focus phase
        // advances once elapsedSeconds returns 1500 or more.
        if (seconds >= settings.getDurationSeconds(state)) {
            advanceState();
        } else {
            currentSeconds = seconds;
            e.a.a.c_2.b().f(new CountdownTick(currentSeconds));
        }

        // Notification id 1 is also the id stopNotification cancels.
        if (updateNotification()) {
            j0 manager = new j0(this);
            manager.a(1, notificationBuilder.a());
        }
    }

    /**
     * With long breaks on and longBreakInterval 4, focus rounds 0, 1 and 2 are followed by BREAK,
     * and round 3 (3 + 1 = 4) is followed by LONG_BREAK.
     */
    public final void advanceState() {
        switch (state) {
            case FOCUS:
                // Every longBreakInterval-th round ends with a long break; zero-length breaks are skipped
                if (settings.longBreakEnabled && (round + 1) % settings.longBreakInterval == 0) {
                    state = TimerState.LONG_BREAK;
                } else {
                    state = TimerState.BREAK;
                }
                if (settings.getDurationSeconds(state) <= 0) {
                    state = TimerState.FOCUS;
                    round++;
                }
                break;
            case BREAK:
            case LONG_BREAK:
                state = TimerState.FOCUS;
                round++;
                break;
        }
        // In every branch the new phase starts from zero and counts from now, so the alarm set
        // next is for the full phase length.
        storedSeconds = 0;
        startTime = SystemClock.elapsedRealtime();
        currentSeconds = 0;
        scheduleAlarm();
        e.a.a.c_2.b().f(new TimerSnapshot(state, storedSeconds, round, running));
        saveState();
    }

    public final void scheduleAlarm() {
        // getBroadcast with the same action, package and request code 1 gives a matching
        // PendingIntent each time, so there is only one pending phase-end alarm.
        Intent intent = new Intent("com.rallenix.pomodoro.action.MOVE_TO_NEXT_STATE");
        intent.setPackage("com.rallenix.pomodoro");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);

        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            if (alarmIntent != null) {
                manager.cancel(alarmIntent);
            }
            long nextCountDown = SystemClock.elapsedRealtime();
            // The alarm is due when the rest of the phase has passed: a 1500 s phase with 300 s
            // elapsed gives now plus 1,200,000 ms. The ELAPSED_REALTIME base matches
            // SystemClock.elapsedRealtime used here.
            nextCountDown += 1000 * (settings.getDurationSeconds(state) - elapsedSeconds());

            // From M the alarm stays exact and may fire in idle mode. From KitKat setExact is
            // needed for exact timing, and before KitKat plain set is already exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        nextCountDown, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        nextCountDown, pendingIntent);
            } else {
                manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        nextCountDown, pendingIntent);
            }
            alarmIntent = pendingIntent;
        }
    }

    public final void cancelAlarm() {
        if (alarmIntent != null) {
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (manager != null) {
                manager.cancel(alarmIntent);
            }
            alarmIntent = null;
        }
    }

    public final void stopNotification() {
        // Notification id 1 is the one onTimerTick posts.
        stopForeground(true);
        if (notificationBuilder != null) {
            j0 manager = new j0(this);
            manager.b_4.cancel(null, 1);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                //noinspection deprecation
                manager.b(new j0.a(manager.a_4.getPackageName(), 1, null));
            }
            notificationBuilder = null;
        }
    }

    /**
     * Rounds to the nearest second: storedSeconds 120 with 4,600 ms since startTime gives 120 + 5
     * = 125.
     */
    public int elapsedSeconds() {
        int elapsedSeconds = storedSeconds;
        if (startTime != 0) {
            elapsedSeconds +=
                    Math.round((double) (SystemClock.elapsedRealtime() - startTime) / 1000);
        }
        return elapsedSeconds;
    }

    /**
     * Returns false when no builder exists, and onTimerTick then posts nothing. The seconds are
     * split for the text, so 125 becomes 2 minutes and 5 seconds.
     */
    public final boolean updateNotification() {
        if (notificationBuilder != null) {
            int seconds = elapsedSeconds();
            int minutes = seconds / 60;
            h0 builder = notificationBuilder;
            builder.i = settings.getDurationSeconds(state); // Progress bar max
            builder.j = seconds; // Progress
            builder.k = false;
            String message = getString(R.string.format_notification, round + 1,
                    TimerState.getStateLabel(this, state), minutes, seconds - (minutes * 60));
            // Content text is capped at 5120 characters
            CharSequence text = message;
            if (message != null && message.length() > 5120) {
                text = message.subSequence(0, 5120);
            }
            builder.d = text;
            return true;
        } else {
            return false;
        }
    }

    public final void saveState() {
        // While running, the last tick's currentSeconds is saved rather than storedSeconds.
        int seconds = startTime == 0 ? storedSeconds : currentSeconds;
        // onCreate reads back the same file and keys; the state is stored by name so
        // TimerState.valueOf can restore it.
        SharedPreferences preferences = getSharedPreferences("TimerServicePrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ROUND", round);
        editor.putInt("SEC", seconds);
        editor.putString("STATE", state.name());
        editor.apply();
    }

    @Override
    public void onCreate() {
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // On O and later a notification channel is needed; the old channel id is deleted before
        // the current one is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannelFg =
                    new NotificationChannel("pomodoro timer 1.1.3", getString(R.string.app_name), importance);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel("pomodoro timer");
                notificationManager.createNotificationChannel(notificationChannelFg);
            }
        }

        SharedPreferences preferences = getSharedPreferences("TimerServicePrefs", MODE_PRIVATE);
        round = preferences.getInt("ROUND", 0);
        storedSeconds = preferences.getInt("SEC", 0);
        // With startTime 0 the restored phase is paused, so currentSeconds equals the saved
        // seconds.
        startTime = 0;
        currentSeconds = elapsedSeconds();

        try {
            state = TimerState.valueOf(
                    preferences.getString("STATE", TimerState.FOCUS.name()));
        } catch (Exception e) {
            state = TimerState.FOCUS;
        }

        // settings must exist before any tick, alarm or notification update, since each of them
        // reads it.
        settings = new TimerSettings(this);
        getSharedPreferences(j.b(this), MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);

        IntentFilter intentFilter = new IntentFilter("com.rallenix.pomodoro.action.MOVE_TO_NEXT_STATE");
        nextStateReceiver = new NextStateReceiver();
        registerReceiver(nextStateReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        getSharedPreferences(j.b(this), MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);

        // Saved before teardown so the next onCreate resumes from these values.
        saveState();

        if (tickFuture != null) {
            tickFuture.cancel(true);
            tickFuture = null;
        }

        cancelAlarm();

        unregisterReceiver(nextStateReceiver);
        nextStateReceiver = null;

        stopNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel("pomodoro timer 1.1.3");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The old settings are compared with the new ones before they are replaced.
        TimerSettings newSettings = new TimerSettings(this);
        boolean resetTimer = false;
        // Only a change to the focus length resets the timer. Other settings take effect without a
        // reset. No reset happens while running.
        if (settings.focusMinutes != newSettings.focusMinutes) {
            resetTimer = true;
        }
        settings = newSettings;
        if (resetTimer) {
            reset();
        }
    }

    public class TimerBinder extends Binder {
        /**
         * Gives bound clients direct access to this instance.
         */
        public final TimerService service = TimerService.this;

    }

    public class NextStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the phase-end action leads to a tick; other actions are ignored.
            switch (intent.getAction()) {
                case "com.rallenix.pomodoro.action.MOVE_TO_NEXT_STATE":
                    onTimerTick();
                    break;
            }
        }
    }
}
