// Stand-in for the ads service's listener; no ad is served, so nothing calls these back.
package com.google.android.gms.ads;

public class AdListener {

    /** Ad closed. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** Left the application. */
    public void b() {
    }

    /** Ad loaded. */
    public void c() {
    }

    /** Ad opened. */
    public void d() {
    }
}
