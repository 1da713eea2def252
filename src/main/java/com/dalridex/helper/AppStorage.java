/*
 * Reads the stored promoted apps through a new DatabaseManager on each call, and its only filter
 * is getMoreApps leaving out the given package; DatabaseManagerTest shows that null or empty
 * leaves out nothing.
 */
package com.dalridex.helper;

import android.content.Context;

import com.dalridex.database.DatabaseManager;
import com.dalridex.models.MoreApp;

import java.util.ArrayList;

public class AppStorage {

    /**
     * The stored apps other than packageName.
     */
    public static ArrayList<MoreApp> loadAppsByCategory(Context context, String packageName) {

        return new DatabaseManager(context).getMoreApps(packageName);

    }

}
