package com.dalridex.models;

import java.io.Serializable;

/**
 * There are no setters, so all fields are fixed at construction.
 */
public class RingtoneItem implements Serializable {

    private int id;
    private String name;
    private String url;
    private String path;
    private boolean favorite;

    /**
     * The argument order puts favorite before id.
     */
    public RingtoneItem(boolean favorite, int id, String name, String url, String path) {
        this.favorite = favorite;
        this.id = id;
        this.name = name;
        this.url = url;
        this.path = path;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

}
