// Stand-in for the push service's received result that the notification extender is asked about.
package com.onesignal;

public class OSNotificationReceivedResult {

    public final OSNotification notification;

    public OSNotificationReceivedResult(OSNotification notification) {
        this.notification = notification;
    }
}
