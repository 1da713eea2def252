// Stand-in for the push service's received notification.
package com.onesignal;

public class OSNotification {

    public final OSNotificationPayload payload = new OSNotificationPayload();
}
