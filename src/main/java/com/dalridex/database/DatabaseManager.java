/*
 * Wraps one writable SQLite connection, taken from the application-wide helper, and turns rows of
 * the push notification and more-apps tables into model lists, or writes ContentValues into them.
 * All reads and writes go through the shared database field. If opening throws SQLiteException,
 * that field stays null; inserts, queries and deletes catch every Exception, so they then return
 * -1, an empty list or nothing. beginTransaction and commitTransaction catch nothing, and a commit
 * must follow a begin on the same manager.
 */
package com.dalridex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dalridex.models.MoreApp;
import com.dalridex.models.PushNotification;
import com.dalridex.helper.MyApplication;

import java.util.ArrayList;

public class DatabaseManager {

    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private Context context;
    private final String tag = DatabaseManager.class.getSimpleName();

    public DatabaseManager(Context context) {
        this.context = context;
        try {
            // The helper is built once per process, so the name and version given here take effect
            // only on the first call anywhere in the app.
            databaseHelper = MyApplication.getInstance().getDatabaseHelper(context, "ringtones.db", null, 1);
            database = databaseHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            databaseHelper = null;
            database = null;
        }
    }

    /**
     * Returns the new row id, or -1 both when SQLite reports a failure and when an exception is
     * logged and swallowed, so callers cannot tell the two apart.
     */
    private long insertRow(String tableName, String nullColumnHack, ContentValues values) {
        try {
            return database.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            Log.e(tag, "Exception : " + e.getMessage());
        }
        return -1;
    }

    public long insertPushNotification(ContentValues values) {
        return insertRow(PushNotificationsTable.tableName, null, values);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Marking success before endTransaction keeps the work done since beginTransaction; ending
     * without it would roll that work back.
     */
    public void commitTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public ArrayList<PushNotification> getPushNotifications() {
        ArrayList<PushNotification> result = new ArrayList<>();
        String statement = "SELECT * FROM " + PushNotificationsTable.tableName;
        // Ids come from AUTOINCREMENT, so descending id order lists the most recently inserted
        // notification first.
        statement += " ORDER BY " + PushNotificationsTable.idColumn + " DESC;";
        try (Cursor cursor = database.rawQuery(statement, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    PushNotification pushNotification = new PushNotification();
                    pushNotification.setId("" + cursor.getInt(cursor.getColumnIndex(PushNotificationsTable.idColumn)));
                    // Time is stored as TEXT holding epoch milliseconds; a value that
                    // Long.parseLong rejects throws, the catch below ends the loop, and the rows
                    // read so far are returned.
                    pushNotification.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(PushNotificationsTable.timeColumn))));
                    pushNotification.setTitle(cursor.getString(cursor.getColumnIndex(PushNotificationsTable.titleColumn)));
                    pushNotification.setMessage(cursor.getString(cursor.getColumnIndex(PushNotificationsTable.messageColumn)));
                    pushNotification.setUrl(cursor.getString(cursor.getColumnIndex(PushNotificationsTable.urlColumn)));
                    pushNotification.setIcon(cursor.getString(cursor.getColumnIndex(PushNotificationsTable.iconColumn)));
                    pushNotification.setImage(cursor.getString(cursor.getColumnIndex(PushNotificationsTable.imageColumn)));
                    result.add(pushNotification);
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

    public void deletePushNotification(int id) {
        try {
            // The literal column name matches PushNotificationsTable.idColumn, and the int is
            // bound as its decimal string.
            database.delete(PushNotificationsTable.tableName, "id=?", new String[]{""+id});
        } catch (Exception ignored) {}
    }

    public long insertMoreApp(ContentValues values) {
        return insertRow(MoreAppsTable.tableName, null, values);
    }

    public void deleteAllMoreApps() {
        try {
            database.delete(MoreAppsTable.tableName, null, null);
        } catch (Exception ignored) {}
    }

    public ArrayList<MoreApp> getMoreApps(String appId) {
        ArrayList<MoreApp> result = new ArrayList<>();
        String statement = "SELECT * FROM " + MoreAppsTable.tableName;
        String[] selectionArgs = null;
        // With a null or empty appId, no filter and no ORDER BY RANDOM are added, so rows come
        // back in table order; otherwise matching rows are dropped and the rest are shuffled. NOT
        // LIKE treats % and _ in appId as wildcards and ignores ASCII case, so "ab_c" also
        // excludes "ABxc".
        if (!(appId == null || appId.length() <= 0)) {
            // the excluded app id is bound as an argument, not concatenated
            statement += " WHERE " + MoreAppsTable.appIdColumn + " NOT LIKE ? ORDER BY RANDOM();";
            selectionArgs = new String[]{appId};
        }
        try (Cursor cursor = database.rawQuery(statement, selectionArgs)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    MoreApp moreApp = new MoreApp();
                    moreApp.setAppId("" + cursor.getString(cursor.getColumnIndex(MoreAppsTable.appIdColumn)));
                    moreApp.setReviews(cursor.getInt(cursor.getColumnIndex(MoreAppsTable.reviewsColumn)));
                    moreApp.setStars(cursor.getFloat(cursor.getColumnIndex(MoreAppsTable.starsColumn)));
                    moreApp.setCategory(cursor.getString(cursor.getColumnIndex(MoreAppsTable.categoryColumn)));
                    moreApp.setContains(cursor.getString(cursor.getColumnIndex(MoreAppsTable.containsColumn)));
                    moreApp.setDownloads(cursor.getString(cursor.getColumnIndex(MoreAppsTable.downloadsColumn)));
                    moreApp.setImage(cursor.getString(cursor.getColumnIndex(MoreAppsTable.imageColumn)));
                    moreApp.setTitle(cursor.getString(cursor.getColumnIndex(MoreAppsTable.titleColumn)));
                    result.add(moreApp);
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

}
