/*
 * When run, shows the activity's interstitial ad only if it has finished loading; otherwise the
 * run does nothing and nothing is retried.
 */
package app.ui.main;

import com.rallenix.pomodoro.activity.MainActivity;

public final class InterstitialRunnable implements Runnable {
    public final MainActivity activity;

    public InterstitialRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
