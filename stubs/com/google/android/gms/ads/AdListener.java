package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad listener. */
public class AdListener {
    public void onAdClosed() {
    }
}
