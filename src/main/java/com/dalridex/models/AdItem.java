/*
 * Serializable list entry that carries a track's index and names together with an optional MoreApp
 * and AdView; its first five constructor arguments match RingtoneItem's, in the same order.
 */
package com.dalridex.models;

import com.google.android.gms.ads.AdView;

import java.io.Serializable;

public class AdItem implements Serializable {

    private boolean song;
    private int trackIndex;
    private String fileName;
    private String englishName;
    private String localName;
    private MoreApp moreApp;
    /**
     * Held by reference; nothing in this class creates or loads the view.
     */
    private AdView adView;
    private int backgroundIndex;
    private boolean adRequested;

    public AdItem(boolean song, int trackIndex, String fileName, String englishName, String localName, MoreApp moreApp, AdView adView, boolean adRequested) {
        this.song = song;
        this.trackIndex = trackIndex;
        this.fileName = fileName;
        this.englishName = englishName;
        this.localName = localName;
        this.moreApp = moreApp;
        this.adView = adView;
        // Stays -1 until setBackgroundIndex is called.
        this.backgroundIndex = -1;
        this.adRequested = adRequested;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * backgroundIndex and adRequested are the only fields that can change after construction; the
     * constructor sets every other field once.
     */
    public void setBackgroundIndex(int backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
    }

    public void setAdRequested(boolean adRequested) {
        this.adRequested = adRequested;
    }

    public MoreApp getMoreApp() {
        return moreApp;
    }

    public boolean isSong() {
        return song;
    }

    public boolean isAdRequested() {
        return adRequested;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLocalName() {
        return localName;
    }

    public int getBackgroundIndex() {
        return backgroundIndex;
    }

}
