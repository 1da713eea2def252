/*
 * Stops OneSignal from displaying a push when the "notification_on_or_off" preference is false,
 * since returning true tells the library the notification was handled; the preference defaults to
 * true, so pushes are shown.
 */
package com.dalridex.helper;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        return !MyApplication.getInstance().getPreferences().getBoolean("notification_on_or_off", true);
    }

}
