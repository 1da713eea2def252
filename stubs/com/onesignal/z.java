// Stand-in for the push service's result of opening a notification.
package com.onesignal;

public class z {

    public final w a;

    public z(w notification) {
        a = notification;
    }
}
