// Stand-in for the ads service's listener; no ad is served, so nothing calls these back.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The app's overrides of b() and d() are empty, so what they report does not show. */
    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }
}
