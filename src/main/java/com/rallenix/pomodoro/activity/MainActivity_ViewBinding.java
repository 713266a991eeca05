/*
 * Wires MainActivity's views and clicks: each view is looked up in the source view and stored in
 * its target field, and the skip, start/stop and time text views get listeners. The start/stop
 * listener drives TimerService directly. It cancels or schedules the one-second tick, builds or
 * stops the foreground notification, and saves state. It posts the stop or progress events that
 * MainActivity's handlers react to, and the time text listener switches the display mode.
 */
package com.rallenix.pomodoro.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import b.b.e.a.h0;
import b.b.e.a.j0;

import butterknife.Unbinder;

import c.a.a;
import c.a.b_2;

import com.rallenix.pomodoro.R;
import com.rallenix.pomodoro.service.TimerService;

import app.timer.TimerState;
import app.timer.model.PhaseProgress;
import app.timer.model.TimerStopEvent;

import e.a.a.c_2;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MainActivity_ViewBinding implements Unbinder {
  public View skipButtonView;

  public View startPauseButtonView;

  public View timeTextView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    View view;
    view = b_2.b(source, R.id.button_skip, "field 'mSkipButton' and method 'onSkip'");
    target.mSkipButton = b_2.a(view, R.id.button_skip, "field 'mSkipButton'", ImageButton.class);
    skipButtonView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View clicked) {
        TimerService timerService = target.timerService;
        // Skip only acts once the service is bound and the phase is not FOCUS.
        if (timerService != null && timerService.state != TimerState.FOCUS) {
          timerService.advanceState();
        }
      }
    });
    view = b_2.b(source, R.id.button_start, "field 'mStartPauseButton' and method 'onStartPauseTimer'");
    target.mStartPauseButton = b_2.a(view, R.id.button_start, "field 'mStartPauseButton'", Button.class);
    startPauseButtonView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View clicked) {
        // Both branches need the timer service, so a tap before it connects does nothing.
        if (target.timerService == null) {
          return;
        }
        if (target.running) {
          // タイマー停止
          TimerService timerService = target.timerService;
          ScheduledFuture timerFuture = timerService.tickFuture;
          if (timerFuture != null) {
            // cancel(true) may interrupt a running tick. The alarm is cancelled and TimerStopEvent
            // posted only when a tick loop existed, while stopping the notification and saving
            // state happen either way.
            timerFuture.cancel(true);
            timerService.tickFuture = null;
            timerService.cancelAlarm();
            c_2.b().f(new TimerStopEvent());
          }
          timerService.stopNotification();
          timerService.running = false;
          // Order matters here. The elapsed seconds are saved before currentSeconds and
          // startTime are zeroed.
          timerService.storedSeconds = timerService.currentSeconds;
          timerService.startTime = 0L;
          timerService.currentSeconds = 0;
          timerService.saveState();
        } else {
          // タイマー開始
          TimerService timerService = target.timerService;
          // A second start while the timer runs does not schedule another tick loop.
          if (!timerService.running) {
            // startTime is an elapsedRealtime stamp, which keeps counting through deep sleep and
            // ignores wall-clock changes.
            timerService.running = true;
            timerService.startTime = SystemClock.elapsedRealtime();
            timerService.scheduleAlarm();
            // The first tick fires one second after start, then one every second at a fixed rate.
            timerService.tickFuture = timerService.scheduler.scheduleAtFixedRate(() -> timerService.onTimerTick(), 1L, 1L, TimeUnit.SECONDS);

            // フォアグラウンド通知の作成
            h0 builder = new h0(timerService, "pomodoro timer 1.1.3");
            timerService.notificationBuilder = builder;
            String title = timerService.getString(R.string.app_name);
            // Title text is capped at 5120 characters.
            builder.c = title.length() > 5120 ? title.subSequence(0, 5120) : title;
            builder.n.icon = R.drawable.ic_notification;
            Drawable drawable = b.b.e.b.b_2.b(timerService, R.mipmap.ic_launcher);
            Bitmap bitmap;
            // A bitmap launcher icon is decoded directly; any other drawable is drawn onto a new
            // ARGB_8888 bitmap of its intrinsic size.
            if (drawable instanceof BitmapDrawable) {
              bitmap = BitmapFactory.decodeResource(timerService.getResources(), R.mipmap.ic_launcher);
            } else {
              bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                  Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bitmap);
              drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
              drawable.draw(canvas);
            }
            builder.f = bitmap;
            // Tapping the notification opens MainActivity.
            builder.e = PendingIntent.getActivity(timerService, TimerService.NO_REQUEST, new Intent(timerService, MainActivity.class), 0);
            builder.l = "alarm";
            builder.h = false;
            builder.g = -1;
            timerService.updateNotification();
            new j0(timerService).a(1, timerService.notificationBuilder.a());
            // Uses the same id 1 as the notify call above, so both refer to one notification
            // entry.
            timerService.startForeground(1, timerService.notificationBuilder.a());
            // Computed after startTime is set, so the posted progress reflects this start.
            timerService.currentSeconds = timerService.elapsedSeconds();
            c_2.b().f(new PhaseProgress(timerService.state, timerService.round, timerService.currentSeconds));
          }
        }
      }
    });
    view = b_2.b(source, R.id.text_round, "field 'mRoundText'");
    target.mRoundText = b_2.a(view, R.id.text_round, "field 'mRoundText'", TextSwitcher.class);
    view = b_2.b(source, R.id.text_state, "field 'mStateText'");
    target.mStateText = b_2.a(view, R.id.text_state, "field 'mStateText'", TextView.class);
    view = b_2.b(source, R.id.text_time, "field 'mTimeText' and method 'onChangeDisplayMode'");
    target.mTimeText = b_2.a(view, R.id.text_time, "field 'mTimeText'", TextView.class);
    timeTextView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View clicked) {
        // Cycles displayMode 0, 1, 0, switching between elapsed and remaining time, and redraws at
        // once.
        target.displayMode++;
        target.displayMode = target.displayMode % 2;
        target.updateTimeText();
      }
    });
    view = b_2.b(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = b_2.a(view, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }
}
