// Stand-in for the push service's notification payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String largeIcon;
    public String bigPicture;
    public String launchURL;
}
