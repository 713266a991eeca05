/*
 * Main timer screen that mirrors the state of a separately running timer service and turns the
 * user's choices into service calls and events. The activity keeps its own copy of phase, round,
 * elapsed seconds, running flag and mute flag. It fills that copy from saved preferences in
 * onCreate, from the bound service on connect and resume, and from the events its handler methods
 * receive. Most changes end in the update methods, which redraw time, round, phase label,
 * background and the screen-on flag. The copy is written back to preferences in onStop, and the
 * clicks on its views are wired by MainActivity_ViewBinding.
 */
package com.rallenix.pomodoro.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import b.b.f.a.b0;
import b.b.f.a.j;
import b.b.f.a.r;
import b.b.f.a.y;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.rallenix.pomodoro.R;
import com.rallenix.pomodoro.service.SoundService;
import com.rallenix.pomodoro.service.TimerService;

import app.timer.TimerSettings;
import app.timer.TimerState;
import app.dialog.ChangelogDialog;
import app.timer.model.CountdownTick;
import app.timer.model.PhaseChange;
import app.timer.model.PhaseProgress;
import app.timer.model.TimerSnapshot;
import app.timer.model.TimerStopEvent;
import app.timer.model.ToggleEvent;
import app.ui.main.InterstitialRunnable;
import app.ui.main.ReloadingAdListener;
import app.ui.main.TextSwitcherFactory;

import e.a.a.c_2;
import e.a.a.m;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends j {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Stored under VERSION in onStop; onCreate shows the changelog while the saved value is lower,
     * so after an upgrade the dialog appears on each launch until the first onStop stores this
     * number.
     */
    private static final int CURRENT_VERSION = 10103;

    /**
     * Values of displayMode; the time text tap in MainActivity_ViewBinding cycles it with a modulo
     * 2, so both the modulo and the switch in updateTimeText must know about any new mode.
     */
    private static final int MODE_ELAPSED = 0;
    private static final int MODE_REMAIN = 1;

    @BindView(R.id.button_skip) public ImageButton mSkipButton;
    @BindView(R.id.button_start) public Button mStartPauseButton;
    @BindView(R.id.text_round) public TextSwitcher mRoundText;
    @BindView(R.id.text_state) public TextView mStateText;
    @BindView(R.id.text_time) public TextView mTimeText;
    @BindView(R.id.progress) public ProgressBar mProgressBar;

    public TimerService timerService;
    public TimerSettings timerConfig;
    public TimerState state;
    /**
     * Zero-based round index; updateRoundText shows round + 1.
     */
    public int round;
    /**
     * Set by setRound only when the round changes and cleared by updateRoundText, so the round
     * switcher is redrawn only when its text changes.
     */
    public boolean roundDirty = false;

    public TimerServiceConnection timerConnection = new TimerServiceConnection();
    public boolean running = false;

    public int displayMode = MODE_ELAPSED;
    /**
     * Seconds elapsed in the current phase; it is both the progress bar value and the base of the
     * elapsed or remaining time text.
     */
    public int elapsedSec;

    public boolean muted = false;
    public SoundService soundService;
    public SoundServiceConnection soundConnection = new SoundServiceConnection();

    public Animation pulseAnimation;
    public Handler handler = new Handler();
    /**
     * Color currently painted on the root layout; setBackgroundColor compares against it to skip
     * repeats and uses it as the start of the cross-fade.
     */
    public int backgroundColor;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ビューのバインド
        View decorView = getWindow().getDecorView();
        // Binding has to run before any of the bound view fields are used below; the constructor
        // found for this class is called with this activity and its decor view.
        Constructor constructor = ButterKnife.a(getClass());
        if (constructor != null) {
            try {
                constructor.newInstance(this, decorView);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            } catch (InvocationTargetException e) {
                // Failures inside the binding constructor arrive wrapped; runtime exceptions and
                // errors are rethrown unchanged, and checked ones are wrapped in a
                // RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            }
        }

        // ラウンド表示の切り替えアニメーション
        mRoundText.setFactory(new TextSwitcherFactory(this));
        mRoundText.setOutAnimation(this, R.anim.push_up_out);
        mRoundText.setInAnimation(this, R.anim.push_up_in);

        // フェーズをテキストで表示する時のアニメーション
        pulseAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales the phase label from 100% to 110% around its center over 1000 ms, and reverse
        // mode with one repeat shrinks it back. After the 500 ms start offset, one pulse lasts
        // 2500 ms.
        pulseAnimation.setDuration(1000L);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(1);
        pulseAnimation.setStartOffset(500L);

        // 広告SDKの初期化
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // インタースティシャル広告
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
        // The ad is requested here at startup, well before onStateChangedEvent can schedule
        // InterstitialRunnable for a long break.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new ReloadingAdListener(this));

        // 音量ボタン調整を通知音量に応答
        setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);

        // 初期背景色を取得
        backgroundColor = b.b.e.b.b_2.a(this, R.color.windowBackground);

        // PreferenceのDefaultは先に設定
        String defaultPrefsName = b.b.f.e.j.b(this);
        // Default preference values are written only once, tracked by a flag in a separate private
        // preferences file. This has to happen before TimerSettings is built below, so that it
        // reads those defaults.
        SharedPreferences defaultValueFlags = getSharedPreferences("_has_set_default_values", MODE_PRIVATE);
        if (!defaultValueFlags.getBoolean("_has_set_default_values", false)) {
            b.b.f.e.j preferenceManager = new b.b.f.e.j(this);
            preferenceManager.f = defaultPrefsName;
            preferenceManager.c = null;
            preferenceManager.g = 0;
            preferenceManager.e(this, R.xml.preferences, null);
            defaultValueFlags.edit().putBoolean("_has_set_default_values", true).apply();
        }

        // コンフィグ
        timerConfig = new TimerSettings(this);

        // 画面常時点灯の設定を反映
        updateScreenOn();

        // ツールバーをアクションバーとして設定
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar as the action bar through the delegate from l(), only when that
        // delegate holds an Activity. It throws when the window decor already supplies an action
        // bar. With a null toolbar the action bar is cleared and the window callback is taken from
        // the delegate instead of the toolbar.
        r delegate = l();
        if (delegate.d_4 instanceof Activity) {
            delegate.n();
            b.b.f.a.a actionBar = delegate.g;
            if (actionBar instanceof b0) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.h = null;
            if (actionBar != null) {
                actionBar.h();
            }
            Window window;
            Window.Callback callback;
            if (toolbar != null) {
                y toolbarActionBar = new y(toolbar, ((Activity) delegate.d_4).getTitle(), delegate.e);
                delegate.g = toolbarActionBar;
                window = delegate.c;
                callback = toolbarActionBar.c;
            } else {
                delegate.g = null;
                window = delegate.c;
                callback = delegate.e;
            }
            window.setCallback(callback);
            delegate.f();
        }

        // 保持値の反映
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // A stored name that matches no TimerState constant, or any other read failure, falls back
        // to FOCUS instead of failing onCreate.
        try {
            state = TimerState.valueOf(preferences.getString("STATE", TimerState.FOCUS.name()));
        } catch (Exception e) {
            state = TimerState.FOCUS;
        }
        round = preferences.getInt("ROUND", 0);
        // Forces the first updateRoundText to draw, because setRound only marks the round dirty
        // when it actually changes.
        roundDirty = true;
        elapsedSec = preferences.getInt("ELAPSED_SEC", 0);
        muted = preferences.getBoolean("MUTE", false);
        displayMode = preferences.getInt("DISPLAY_MODE", MODE_ELAPSED);

        // サービス接続
        startService(new Intent(this, TimerService.class));
        // The services are started before binding because bindService is called with flags 0,
        // without BIND_AUTO_CREATE, so binding alone would not create them. The connection
        // callbacks later replace the restored values with the service's own.
        startService(new Intent(this, SoundService.class));
        bindService(new Intent(this, TimerService.class), timerConnection, 0);
        bindService(new Intent(this, SoundService.class), soundConnection, 0);

        // ViewへのModel情報適用
        updateStartPauseButton();
        updateRoundText(false);
        updateTimeText();

        // 変更履歴の表示
        if(preferences.getInt("VERSION", 0) < CURRENT_VERSION) {
            ChangelogDialog dialog = new ChangelogDialog();
            dialog.Y(g(), ChangelogDialog.class.getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem toggle = menu.findItem(R.id.item_toggle_sound);
        toggle.setIcon(b.b.f.c.a.a.b(this, muted? R.drawable.ic_sound_off : R.drawable.ic_sound_on));

        // Reset and settings are hidden while the timer runs, so neither can be chosen mid-phase.
        boolean enabled = !running;
        menu.findItem(R.id.item_reset).setVisible(enabled);
        menu.findItem(R.id.item_setting).setVisible(enabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.item_setting:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.item_reset:
                // Reset is ignored until the timer service is bound.
                if(timerService != null) {
                    timerService.reset();
                }
                return true;
            case R.id.item_toggle_sound:
                // サービス側にピポッと伝える
                c_2.b().f(new ToggleEvent(muted));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with c_2.b().l(this) in onStop, so the two calls bracket the time the activity is
        // visible.
        c_2.b().j(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 設定の反映
        timerConfig = new TimerSettings(this);

        // リソースの更新
        if(timerService != null) {
            running = timerService.running;
            state = timerService.state;
            setRound(timerService.round);
            elapsedSec = timerService.elapsedSeconds();

            updateStartPauseButton();
            updateRoundText(false);
            updateTimeText();
        }
        updateScreenOn();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the saved color without animation. The color read in onCreate is the fallback,
        // and setBackgroundColor skips an equal color.
        setBackgroundColor(savedInstanceState.getInt("BACKGROUND_COLOR", backgroundColor), false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BACKGROUND_COLOR", backgroundColor);
    }

    @Override
    public void onStop() {
        super.onStop();
        // commit writes synchronously, so the values reach storage before the stopped activity may
        // be killed.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("STATE", state.name());
        editor.putInt("ROUND", round);
        editor.putInt("ELAPSED_SEC", elapsedSec);
        editor.putBoolean("FIRST_LAUNCH", false);
        editor.putBoolean("MUTE", muted);
        editor.putInt("DISPLAY_MODE", displayMode);
        editor.putInt("VERSION", CURRENT_VERSION);
        editor.commit();
        c_2.b().l(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both connections were bound in onCreate, so both are unbound here. Clearing the
        // references keeps the rest of the class from calling a service after destruction.
        this.unbindService(timerConnection);
        this.unbindService(soundConnection);
        timerService = null;
        soundService = null;
    }

    @SuppressWarnings("unused")
    @m(threadMode = ThreadMode.MAIN)
    public void onToggleSoundEvent(ToggleEvent toggleEvent) {
        // Stores the inverse of the event's enabled flag, so enabled true gives muted false, then
        // calls l().f() as updateStartPauseButton does.
        muted = !toggleEvent.enabled;

        // メニューの無効化を指示
        l().f();
    }

    @SuppressWarnings("unused")
    @m(threadMode = ThreadMode.MAIN)
    public void onTimerStartEvent(PhaseProgress event) {
        // running is set before updateStartPauseButton so the button shows the stop label. The
        // animated round update also moves the background to the running color of the phase.
        running = true;
        updateStartPauseButton();
        state = event.state;
        setRound(event.round);
        elapsedSec = event.seconds;
        updateRoundText(true);
        updateTimeText();
        updateScreenOn();
    }

    @SuppressWarnings("unused")
    @m(threadMode = ThreadMode.MAIN)
    public void onTimerStopEvent(TimerStopEvent event) {
        // Only the background changes, cross-fading to the stopped color of the current phase;
        // round and time stay as they were.
        running = false;
        updateStartPauseButton();
        updateBackground(true);
        updateScreenOn();
    }

    /**
     * タイマー進捗を受けてテキストを更新する
     * @param event 現在のサイクル経過秒数
     */
    @SuppressWarnings("unused")
    @m(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(CountdownTick event) {
        // Each tick changes only the time text and progress; round, label and background are left
        // alone.
        elapsedSec = event.seconds;
        updateTimeText();
    }

    @SuppressWarnings("unused")
    @m(threadMode = ThreadMode.MAIN)
    public void onTimerResetEvent(PhaseChange event) {
        // 状態を丸ごと戻してあげる
        state = event.state;
        setRound(event.round);
        // A reset restarts the phase from zero seconds, and both redraws skip animation.
        elapsedSec = 0;

        updateRoundText(false);
        updateTimeText();

        // 終了しましたぞい
        Toast.makeText(this, R.string.sentence_reset_finished, Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("unused")
    @m(threadMode = ThreadMode.MAIN)
    public void onStateChangedEvent(TimerSnapshot event) {
        state = event.state;
        // A new phase always starts at zero seconds; the round text animates and the background
        // cross-fades to the new phase color.
        elapsedSec = 0;

        setRound(event.round);
        updateTimeText();
        updateRoundText(true);

        // 広告を表示
        // すぐにはいらないのですこし時間をあける
        if(event.state == TimerState.LONG_BREAK) {
            handler.postDelayed(new InterstitialRunnable(this), 5000L);
        }
    }

    /**
     * サービス接続インスタンス
     */
    public class TimerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Copies running flag, phase, round and elapsed seconds from the service, overriding
            // the values restored from preferences, then redraws without animation and reapplies
            // the screen-on rule.
            timerService = ((TimerService.TimerBinder)service).service;
            running = timerService.running;
            state = timerService.state;
            setRound(timerService.round);
            elapsedSec = timerService.elapsedSeconds();

            updateStartPauseButton();
            updateRoundText(false);
            updateTimeText();
            updateScreenOn();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; the last mirrored values stay on screen until a
            // reconnect.
            timerService = null;
        }
    }

    public class SoundServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            soundService = ((SoundService.SoundBinder)service).service;

            // 状態の反映
            soundService.muted = muted;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            soundService = null;
        }
    }

    public final void updateTimeText() {
        // The progress bar spans the whole phase in seconds, so it fills as elapsedSec approaches
        // the phase length.
        mProgressBar.setMax(timerConfig.getDurationSeconds(state));
        mProgressBar.setProgress(elapsedSec);

        String text;
        int min = elapsedSec/60;
        int sec = elapsedSec - (min*60);

        switch (displayMode) {
            // Counts down in whole minutes from the phase length and borrows a minute when seconds
            // are present. With 1500 s and elapsedSec 90, min 1 and sec 30 give remainMin 24, then
            // 23 after the borrow, and remainSec 30, so the text is "-23:30"; at 0 s it is
            // "-25:00".
            case MODE_REMAIN:
                int durationMin = timerConfig.getDurationSeconds(state)/60;
                int remainMin = durationMin - min;
                int remainSec = 0;
                if(sec != 0) {
                    remainSec = 60 - sec;
                }
                String label = "-%02d:%02d    ";
                if(sec > 0) {
                    remainMin--;
                }
                text = String.format(label, remainMin, remainSec);
                break;
            default:
                text = String.format("%02d:%02d", min, sec);
        }
        mTimeText.setText(text);
    }

    public final void setRound(int newRound) {
        // Marks the round dirty only on an actual change, so repeated pushes of the same round
        // never replay the switcher animation.
        if(round != newRound) {
            round = newRound;
            roundDirty = true;
        }
    }

    public final void updateBackground(boolean animate) {
        int resId;

        // Running phases use the full phase color, stopped phases the matching Stopped color; any
        // other state falls back to the window background.
        if(running) {
            switch (state) {
                case FOCUS:
                    resId = R.color.backgroundColorFocus;
                    break;
                case BREAK:
                    resId = R.color.backgroundColorBreak;
                    break;
                case LONG_BREAK:
                    resId = R.color.backgroundColorLongBreak;
                    break;
                default:
                    resId = R.color.windowBackground;
            }
        }
        else {
            switch (state) {
                case FOCUS:
                    resId = R.color.backgroundColorFocusStopped;
                    break;
                case BREAK:
                    resId = R.color.backgroundColorBreakStopped;
                    break;
                case LONG_BREAK:
                    resId = R.color.backgroundColorLongBreakStopped;
                    break;
                default:
                    resId = R.color.windowBackground;
            }
        }

        int color = b.b.e.b.b_2.a(this, resId);
        setBackgroundColor(color, animate);
    }

    public final void setBackgroundColor(int color, boolean animate) {
        // Nothing happens when the color is already shown, which also keeps a repeated update from
        // restarting a fade.
        if(color == backgroundColor) {
            return;
        }

        View root = findViewById(R.id.root_layout);

        if(animate) {
            // Cross-fades over 1000 ms from the recorded color to the new one. backgroundColor is
            // updated last, so the next fade starts from this color.
            ColorDrawable colFrom = new ColorDrawable(backgroundColor);
            ColorDrawable colTo = new ColorDrawable(color);
            TransitionDrawable transition = new TransitionDrawable(new ColorDrawable[]{colFrom, colTo});
            root.setBackground(transition);
            transition.startTransition(1000);
        }
        else {
            root.setBackground(new ColorDrawable(color));
        }
        backgroundColor = color;
    }

    public final void updateRoundText(boolean animate) {
        // 重複時は描画しない
        String text = getString(R.string.format_round, round+1);
        if(roundDirty) {
            roundDirty = false;
            // setText plays the push-up in and out animations set in onCreate, while
            // setCurrentText swaps the text without them.
            if(animate) {
                mRoundText.setText(text);
            }
            else {
                mRoundText.setCurrentText(text);
            }
        }

        // 状態テキストの更新
        mStateText.setText(TimerState.getStateLabel(this, state));
        if(animate) {
            mStateText.startAnimation(pulseAnimation);
        }

        // Skip is hidden during FOCUS, which matches the skip handler in MainActivity_ViewBinding
        // that also ignores FOCUS.
        mSkipButton.setVisibility(state == TimerState.FOCUS? View.GONE : View.VISIBLE);

        // 背景も更新
        updateBackground(animate);
    }

    public final void updateStartPauseButton() {
        mStartPauseButton.setText(running? R.string.stop : R.string.start);
        l().f();
    }

    public final void updateScreenOn() {
        TimerSettings.ScreenMode screenMode = timerConfig.screenMode;
        // ALWAYS_ON keeps the screen on at all times and KEEP_ON_WHILE_RUNNING only while running;
        // any other mode clears the flag.
        final boolean keepScreenOn = screenMode == TimerSettings.ScreenMode.ALWAYS_ON
            || (screenMode == TimerSettings.ScreenMode.KEEP_ON_WHILE_RUNNING && running);

        if(keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
