/*
 * In-memory form of a more_apps row: getMoreApps fills each column-backed field through its
 * setter, and callers read the values back through the getters.
 */
package com.dalridex.models;

import java.io.Serializable;

/**
 * Built from a more_apps row by getMoreApps. installed has no column, so it starts false and lives
 * only in memory.
 */
public class MoreApp implements Serializable {

    /**
     * getMoreApps sets this from "" + the column string, so a loaded instance always holds a
     * String here; the text fields of a newly constructed instance stay null until they are set.
     */
    private String appId;
    private String title;
    /**
     * reviews and stars mirror the INTEGER and REAL columns, which are read with getInt and
     * getFloat; an unset instance holds 0 and 0.0f, matching the column defaults.
     */
    private int reviews;
    private float stars;
    private String category;
    private String contains;
    private String downloads;
    private String image;
    private boolean installed;

    public MoreApp() {}

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getAppId() {
        return appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setContains(String contains) {
        this.contains = contains;
    }

    public String getContains() {
        return contains;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public int getReviews() {
        return reviews;
    }

    public float getStars() {
        return stars;
    }

}
