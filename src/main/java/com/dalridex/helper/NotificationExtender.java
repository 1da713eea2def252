package com.dalridex.helper;

import com.onesignal.ab;
import com.onesignal.q;

public class NotificationExtender extends q {

    @Override
    protected boolean a(ab receivedResult) {
        // Returns true only when notification_on_or_off is stored as false. A missing key reads as
        // true.
        return !MyApplication.getInstance().getPreferences().getBoolean("notification_on_or_off", true);
    }

}
