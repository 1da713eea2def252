// Stand-in for the push service's received result that the notification extender is asked about.
package com.onesignal;

public class ab {

    public final w a;

    public ab(w notification) {
        a = notification;
    }
}
