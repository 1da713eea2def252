/*
 * Plain holder for one saved push, filled field by field by getPushNotifications; unlike the other
 * models, it is not Serializable.
 */
package com.dalridex.models;

public class PushNotification {

    /**
     * Kept as a string made from the integer column, so it has to be parsed back to an int before
     * it is passed to deletePushNotification.
     */
    private String id;
    /**
     * Epoch milliseconds recorded when the push arrived.
     */
    private long time;
    private String title;
    private String message;
    private String url;
    private String icon;
    private String image;

    public String getId() {
        return id;
    }

    /**
     * Has no table column, so it is neither saved nor restored along with the other fields.
     */
    private String extra;

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
