// Stand-in for the push service's client (there is no push server here). The builder keeps the
// app's handlers; deliver and open do the push server's part for runs and tests: deliver asks the
// NotificationExtender service the manifest declares and, unless it holds the push back, hands
// the push to the received handler; open hands a delivered push to the opened handler.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class ah {

    public enum h { None, InAppAlert, Notification }

    public interface g {
        void a(w notification);
    }

    public interface f {
        void a(z result);
    }

    private static Context appContext;
    private static g receivedHandler;
    private static f openedHandler;

    public static b a(Context context) {
        return new b(context);
    }

    /** Clears the app's shown notifications. */
    public static void j() {
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /** Delivers a push to the app; false when the app's extender held it back. */
    public static boolean deliver(w notification) throws ReflectiveOperationException {
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(appContext.getPackageName());
        for (ResolveInfo info : appContext.getPackageManager().queryIntentServices(intent, 0)) {
            q extender = (q) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            if (extender.a(new ab(notification))) {
                return false;
            }
        }
        if (receivedHandler != null) {
            receivedHandler.a(notification);
        }
        return true;
    }

    /** Opens a delivered push. */
    public static void open(w notification) {
        if (openedHandler != null) {
            openedHandler.a(new z(notification));
        }
    }

    public static class b {

        private final Context context;
        private g received;
        private f opened;

        b(Context context) {
            this.context = context;
        }

        /** How a push shows while the app is in front. */
        public b a(h displayType) {
            return this;
        }

        /** Unsubscribe when notifications are disabled. */
        public b a(boolean unsubscribe) {
            return this;
        }

        public b a(g handler) {
            received = handler;
            return this;
        }

        public b a(f handler) {
            opened = handler;
            return this;
        }

        /** Starts the client with the handlers given. */
        public void a() {
            appContext = context.getApplicationContext();
            receivedHandler = received;
            openedHandler = opened;
        }
    }
}
