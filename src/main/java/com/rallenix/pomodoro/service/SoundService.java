/*
 * Plays a short sound for each timer phase from three sounds loaded at creation, and can be muted.
 * The service registers itself with c_2.b() in onCreate and unregisters in onDestroy; each handler
 * below, annotated with m, reacts to one timer type. A PhaseProgress or a running TimerSnapshot
 * plays the sound for its phase, a PhaseChange clears isPlaying, and a ToggleEvent sets muted.
 * playSound stops the previous stream first, so at most one stream from playSound plays at a time.
 * Bound clients reach the instance through SoundBinder.
 */
package com.rallenix.pomodoro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.rallenix.pomodoro.R;

import app.timer.model.CountdownTick;
import app.timer.model.PhaseChange;
import app.timer.model.PhaseProgress;
import app.timer.model.TimerSnapshot;
import app.timer.model.TimerStopEvent;
import app.timer.model.ToggleEvent;
import app.sound.SoundPlayer;
import app.timer.TimerState;

import e.a.a.c_2;
import e.a.a.m;

public class SoundService extends Service {
    public static final String TAG = SoundService.class.getSimpleName();

    public SoundBinder binder = new SoundBinder();
    public SoundPlayer soundPlayer;

    public int focusSoundId;
    public int breakSoundId;
    public int longBreakSoundId;

    public boolean isPlaying = false;

    public boolean muted = false;
    /**
     * Zero means no stream from this service is playing.
     */
    public int streamId = 0;

    // Stops the running stream, then plays the given sound unless muted
    public final void playSound(int soundId) {
        if (streamId != 0) {
            soundPlayer.pool.stop(streamId);
            streamId = 0;
        }
        // A muted call still stops the stream that was already playing.
        if (muted) {
            return;
        }
        streamId = soundPlayer.playAtSystemVolume(soundId);
    }

    /**
     * Any other state maps to 0.
     */
    public final int soundIdFor(TimerState state) {
        switch (state) {
            case FOCUS:
                return focusSoundId;
            case BREAK:
                return breakSoundId;
            case LONG_BREAK:
                return longBreakSoundId;
        }
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        soundPlayer = new SoundPlayer(this, false);
        isPlaying = false;
        focusSoundId = soundPlayer.loadSound(R.raw.sound_state_focus);
        breakSoundId = soundPlayer.loadSound(R.raw.sound_state_break);
        longBreakSoundId = soundPlayer.loadSound(R.raw.sound_state_long_break);

        c_2.b().j(this);
    }

    @Override
    public void onDestroy() {
        c_2.b().l(this);

        // The player is released and dropped here, so nothing may be played once the service is
        // destroyed.
        if (soundPlayer != null) {
            if (soundPlayer.pool != null) {
                soundPlayer.pool.release();
            }
            soundPlayer = null;
        }
    }

    @m
    public void onTimerStartEvent(PhaseProgress ev) {
        // isPlaying blocks repeats, so only the first PhaseProgress after a PhaseChange or a
        // stopped snapshot plays a sound.
        if (!isPlaying) {
            isPlaying = true;
            playSound(soundIdFor(ev.state));
        }
    }

    @m
    public void onTimerStopEvent(TimerStopEvent ev) {
    }

    @m
    public void onTimerFinishEvent(TimerStopEvent ev) {
    }

    @m
    public void onTimerResetEvent(PhaseChange ev) {
        isPlaying = false;
    }

    @m
    public void onTimerEvent(CountdownTick ev) {
    }

    @m
    public void onToggleSoundEvent(ToggleEvent ev) {
        // A disabled toggle mutes later plays; a stream already playing keeps going.
        muted = !ev.enabled;
    }

    @m
    public void onTimerStateChangedEvent(TimerSnapshot snapshot) {
        // Unlike onTimerStartEvent this ignores isPlaying, so every running snapshot replays the
        // phase sound; TimerService.advanceState builds one of these at each phase change.
        if (snapshot.running) {
            isPlaying = true;
            playSound(soundIdFor(snapshot.state));
        } else {
            isPlaying = false;
        }
    }

    public class SoundBinder extends Binder {
        public final SoundService service = SoundService.this;

    }
}
