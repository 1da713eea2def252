/*
 * Downloads a JSON array of promoted apps, turns each element into a ContentValues row for the
 * more_apps table, and replaces the stored rows only after every element has parsed. fetchApps
 * drives the whole path: download returns the body as text, the parse fills a list in memory, the
 * table is cleared and refilled between beginTransaction and commitTransaction, and the day key is
 * written to preferences last. Any exception at any step ends the attempt with a log line and
 * nothing else, so a caller never sees a failure.
 */
package com.dalridex.helper;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.dalridex.database.DatabaseManager;
import com.dalridex.database.MoreAppsTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the apps list from Constants.appsListUrl and replaces the stored more_apps rows with it.
 */
public class AppListFetcher {

    /**
     * Used only to open a DatabaseManager once parsing has succeeded.
     */
    private Context context;

    public AppListFetcher(Context context) {
        this.context = context;
    }

    /**
     * The whole list is read and parsed before the rows are touched, so a failed read leaves the
     * rows and the stored day key as they were and the next start tries again.
     */
    public void fetchApps(int dayKey) {

        try {

            // A body that is not a JSON array, such as an image, throws here; an HTTP error status
            // makes download throw before this point.
            JSONArray apps = new JSONArray(download(Constants.appsListUrl));

            ArrayList<ContentValues> rows = new ArrayList<>();

            for (int i = 0; i < apps.length(); i++) {

                JSONObject app = apps.getJSONObject(i);

                ContentValues values = new ContentValues();
                // appId is the one required key: getString throws when it is missing, which drops
                // the whole list. The other keys fall back to an empty string, 0 reviews or 0
                // stars.
                values.put(MoreAppsTable.appIdColumn, app.getString(MoreAppsTable.appIdColumn));
                values.put(MoreAppsTable.titleColumn, app.optString(MoreAppsTable.titleColumn));
                values.put(MoreAppsTable.categoryColumn, app.optString(MoreAppsTable.categoryColumn));
                values.put(MoreAppsTable.containsColumn, app.optString(MoreAppsTable.containsColumn));
                values.put(MoreAppsTable.downloadsColumn, app.optString(MoreAppsTable.downloadsColumn));
                values.put(MoreAppsTable.imageColumn, app.optString(MoreAppsTable.imageColumn));
                values.put(MoreAppsTable.reviewsColumn, app.optInt(MoreAppsTable.reviewsColumn));
                values.put(MoreAppsTable.starsColumn, app.optDouble(MoreAppsTable.starsColumn, 0));
                rows.add(values);

            }

            // An empty array still reaches this point, so it empties the table and stores the day
            // key.
            DatabaseManager database = new DatabaseManager(context);

            database.beginTransaction();

            // Clearing first makes the table hold exactly the fetched list rather than a merge
            // with older rows.
            database.deleteAllMoreApps();

            for (ContentValues values : rows) {

                database.insertMoreApp(values);

            }

            database.commitTransaction();

            // commit() writes synchronously; DailyFetchTest polls this key to learn that a fetch
            // has finished.
            MyApplication.getInstance().getPreferencesEditor().putInt("apps_json_fetched_on", dayKey).commit();

        } catch (Exception e) {

            // Catches network, HTTP and JSON errors alike, so the stored rows and key stay as they
            // were.
            Log.e("AppListFetcher", "Apps list not read: " + e);

        }

    }

    private String download(String address) throws Exception {

        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();

        // Each limit is 10 seconds; the read timeout applies to each blocking read, not to the
        // whole download.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);

        // getInputStream throws for an error status such as 404, and fetchApps catches it.
        try (InputStream in = connection.getInputStream()) {

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];

            int size;

            while ((size = in.read(buffer)) != -1) {

                out.write(buffer, 0, size);

            }

            // The whole body is held in memory, then decoded as UTF-8 in one step.
            return out.toString("UTF-8");

        } finally {

            // Runs after the stream is closed, whether the read succeeded or threw.
            connection.disconnect();

        }

    }

}
