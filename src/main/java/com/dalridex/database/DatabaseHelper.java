/*
 * Opens the app's SQLite file and passes schema work to the two table classes: a new database gets
 * both tables created, and a version bump hands the old and new numbers to each table's upgrade
 * step.
 */
package com.dalridex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String db_name, SQLiteDatabase.CursorFactory factory, int db_version) {
        super(context, db_name, factory, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        PushNotificationsTable.createTable(sqLiteDatabase);
        MoreAppsTable.createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
        PushNotificationsTable.upgradeTable(db, old_version, new_version);
        MoreAppsTable.upgradeTable(db, old_version, new_version);
    }
}
