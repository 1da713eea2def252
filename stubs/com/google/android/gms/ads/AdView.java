// Stand-in for the ads service's banner view (serves no ads): the first commit's ad container,
// whose loadAd keeps the request and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends com.google.android.gms.ads.d.b {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served, so the container stays empty. */
    public void loadAd(AdRequest request) {
    }
}
