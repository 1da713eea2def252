package com.dalridex.models;

import com.google.android.gms.ads.AdView;

import java.io.Serializable;

/**
 * Carries an ad view, a MoreApp and text fields exactly as passed in. None of them is checked for
 * null.
 */
public class AdItem implements Serializable {

    private boolean active;
    private int type;
    private String headline;
    private String body;
    private String callToAction;
    private MoreApp moreApp;
    private AdView adView;
    private int index;
    private boolean enabled;

    public AdItem(boolean active, int type, String headline, String body, String callToAction, MoreApp moreApp, AdView adView, boolean enabled) {
        this.active = active;
        this.type = type;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.moreApp = moreApp;
        this.adView = adView;
        // Stays -1 until setIndex is called.
        this.index = -1;
        this.enabled = enabled;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public MoreApp getMoreApp() {
        return moreApp;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public int getIndex() {
        return index;
    }

}
