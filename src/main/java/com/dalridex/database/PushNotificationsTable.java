/*
 * Defines the push_notifications table name, its column names, and the SQL that creates the table
 * or rebuilds it on upgrade.
 */
package com.dalridex.database;

import android.database.sqlite.SQLiteDatabase;

public class PushNotificationsTable {

    public static String tableName = "push_notifications";

    public static String idColumn = "id";
    public static String timeColumn = "time";
    public static String titleColumn = "title";
    public static String messageColumn = "message";
    public static String iconColumn = "icon";
    public static String imageColumn = "image";
    public static String urlColumn = "url";

    public static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                +"`"+idColumn+"` INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"`"+timeColumn+"` TEXT NOT NULL DEFAULT '0',"
                +"`"+titleColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+messageColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+urlColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+iconColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+imageColumn+"` TEXT NOT NULL DEFAULT ''"
                +");"
        );
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Uses the same drop-and-recreate as the more_apps table, so all saved notifications are
        // discarded on a version change.
        database.execSQL("drop table if exists " + tableName + ";");
        createTable(database);
    }

}
