// Stand-in for the push service's result of opening a notification.
package com.onesignal;

public class OSNotificationOpenResult {

    public final OSNotification notification;

    public OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
