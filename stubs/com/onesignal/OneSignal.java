// Stand-in for the push service's client (there is no push server here). The builder keeps the
// app's handlers; deliver and open do the push server's part for runs and tests: deliver asks the
// NotificationExtender service the manifest declares and, unless it holds the push back, hands
// the push to the received handler; open hands a delivered push to the opened handler.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static Context appContext;
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void clearOneSignalNotifications() {
        // Cancels every notification of the app, not only the pushes the client posted, as the
        // push SDK does.
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /** Delivers a push to the app; false when the app's extender held it back. */
    public static boolean deliver(OSNotification notification) throws ReflectiveOperationException {
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(appContext.getPackageName());
        for (ResolveInfo info : appContext.getPackageManager().queryIntentServices(intent, 0)) {
            // Extenders are built and asked directly, never started as services, so they get no
            // Context, unlike with the push SDK.
            NotificationExtenderService extender = (NotificationExtenderService) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            if (extender.onNotificationProcessing(new OSNotificationReceivedResult(notification))) {
                return false;
            }
        }
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
        return true;
    }

    /** Opens a delivered push. */
    public static void open(OSNotification notification) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
        }
    }

    public static class Builder {

        private final Context context;
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        Builder(Context context) {
            this.context = context;
        }

        /** How a push shows while the app is in front. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            // The option is dropped here, while the push SDK keeps it for pushes that arrive while
            // the app is in front.
            return this;
        }

        /** A switch of the client's; the app's call does not show which one. */
        public Builder a(boolean value) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        /** Starts the client with the handlers given. */
        public void init() {
            appContext = context.getApplicationContext();
            receivedHandler = received;
            openedHandler = opened;
        }
    }
}
