/*
 * Application subclass that sets up OneSignal push handling and exposes a process-wide instance,
 * default shared preferences, a single DatabaseHelper and two in-memory flags. When a push
 * arrives, it raises a stored unread count and the launcher badge, merges payload and
 * additional-data text, saves the notification through DatabaseManager and broadcasts packageName
 * + ".os.notifications" so open screens can reload. Opening a push brings the notifications
 * activity forward. getInstance and getPreferences return null until onCreate has run.
 */
package com.dalridex.helper;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.onesignal.shortcutbadger.ShortcutBadger;
import com.dalridex.activities.ActivityNotifications;
import com.dalridex.database.DatabaseHelper;
import com.dalridex.database.DatabaseManager;
import com.dalridex.database.PushNotificationsTable;

import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Static, so every DatabaseManager in the process shares one helper.
     */
    private static DatabaseHelper databaseHelper;
    public static MyApplication instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Both flags live only in memory and start false in each new process.
     */
    private boolean notificationsEnabled;
    private boolean mainActivityStarted;

    public String packageName = "";
    public String notificationAction = "";

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads cannot each build a helper; after the first call the
     * arguments are ignored and the cached helper is returned.
     */
    public synchronized DatabaseHelper getDatabaseHelper(Context context, String db_name, SQLiteDatabase.CursorFactory factory, int db_version) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context, db_name, factory, db_version);
        }
        return databaseHelper;
    }

    public void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getPreferencesEditor() {
        return preferencesEditor;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not yet connected, for
        // example while it is still connecting.
        return (networkInfo != null && networkInfo.isConnected());
    }

    public boolean isNotificationsEnabled() {
        return this.notificationsEnabled;
    }

    public void setMainActivityStarted(boolean started) {
        mainActivityStarted = started;
    }

    public boolean isMainActivityStarted() {
        return mainActivityStarted;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .a(true)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();
        // From this point on, getInstance, getPreferences and getPreferencesEditor return non-null
        // values.
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = this.preferences.edit();
        packageName = getPackageName();
        // Prefixing the package name keeps the broadcast action specific to this app; receivers
        // must register for this exact string.
        notificationAction = packageName + ".os.notifications";
    }

    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {

            Log.e("TAG", "notificationReceived called");

            // save new notification state
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int new_notifications = prefs.getInt("new_notifications", 0);
            // A negative stored count is reset first, so -3 becomes 0 and then 1 after the
            // increment; a missing key also ends at 1.
            if (new_notifications < 0) new_notifications = 0;
            new_notifications++;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("new_notifications", new_notifications);
            prefsEditor.apply();

            String messageId = notification.payload.notificationID;
            String title = notification.payload.title;
            String message = notification.payload.body;
            String image = notification.payload.bigPicture;
            String icon = notification.payload.largeIcon;
            String url = notification.payload.launchURL;

            // Missing payload fields become empty strings, because every text column of the table
            // is NOT NULL and a null would make the insert fail.
            if (title == null) title = "";
            if (message == null) message = "";
            if (image == null) image = "";
            if (icon == null) icon = "";
            if (url == null) url = "";

            ShortcutBadger.applyCount(getApplicationContext(), new_notifications);

            JSONObject extra = notification.payload.additionalData;

            if (extra != null) {

                // Additional-data text replaces the payload text only when it is non-blank after
                // trimming: "  Sale " sets the title to "Sale", while "   " or a missing key keeps
                // the payload title.
                String titleExtra = extra.optString("title", null);
                if (titleExtra == null) titleExtra = "";
                titleExtra = titleExtra.trim();
                if (titleExtra.length() > 0) title = titleExtra;

                String messageExtra = extra.optString("message", null);
                if (messageExtra == null) messageExtra = "";
                messageExtra = messageExtra.trim();
                if (messageExtra.length() > 0) message = messageExtra;

            }

            // Wall-clock milliseconds as a decimal string, matching the TEXT time column that
            // getPushNotifications parses back into a long.
            String time = "" + System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(PushNotificationsTable.timeColumn, time);
            values.put(PushNotificationsTable.titleColumn, title);
            values.put(PushNotificationsTable.messageColumn, message);
            values.put(PushNotificationsTable.urlColumn, url);
            values.put(PushNotificationsTable.iconColumn, icon);
            values.put(PushNotificationsTable.imageColumn, image);

            // A new manager per push reuses the shared helper; the broadcast is sent after the
            // insert so that receivers reading the table can see the new row.
            DatabaseManager databaseManager = new DatabaseManager(getApplicationContext());
            databaseManager.insertPushNotification(values);
            sendBroadcast(new Intent(notificationAction));

            Log.e("TAG", "Notification : ID = " + messageId + "\ntitle = " + title + "\nmsg = " + message);

        }
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            Log.e("TAG", "notificationOpened called");
            Intent intent = new Intent(getApplicationContext(), ActivityNotifications.class);
            // NEW_TASK is required to start an activity from the application context;
            // REORDER_TO_FRONT brings an existing notifications screen forward instead of stacking
            // a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

}
