/*
 * Holds the more_apps table name and column names that DatabaseManager uses, plus the SQL to
 * create or rebuild that table.
 */
package com.dalridex.database;

import android.database.sqlite.SQLiteDatabase;

public class MoreAppsTable {

    public static String tableName = "more_apps";

    public static String appIdColumn = "appid";
    public static String titleColumn = "title";
    public static String categoryColumn = "category";
    public static String containsColumn = "contains";
    public static String downloadsColumn = "downloads";
    public static String imageColumn = "image";
    public static String reviewsColumn = "reviews";
    public static String starsColumn = "stars";

    public static void createTable(SQLiteDatabase database) {
        // There is no primary key, so inserting the same app twice gives two rows. Every column is
        // NOT NULL with a default, so a ContentValues that leaves out a column still inserts.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                +"`"+appIdColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+titleColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+categoryColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+containsColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+downloadsColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+imageColumn+"` TEXT NOT NULL DEFAULT '',"
                +"`"+reviewsColumn+"` INTEGER NOT NULL DEFAULT 0,"
                +"`"+starsColumn+"` REAL NOT NULL DEFAULT 0"

                +");"
        );
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops and recreates the table whatever the version numbers are, so every stored row is
        // lost on any upgrade.
        database.execSQL("drop table if exists " + tableName + ";");
        createTable(database);
    }

}
