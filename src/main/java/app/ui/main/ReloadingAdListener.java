/*
 * Requests a fresh interstitial ad whenever the current one is closed, so InterstitialRunnable,
 * which shows the ad only when isLoaded is true, finds a new one ready.
 */
package app.ui.main;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.rallenix.pomodoro.activity.MainActivity;

public class ReloadingAdListener extends AdListener {
    public final MainActivity activity;

    public ReloadingAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
