/*
 * Shared setup and probes for the Robolectric tests, all working on the test's Application.
 * fresh() resets shared state, and storeApp seeds rows through the app's own DatabaseManager.
 * Reflection reaches private state here, so renaming MyApplication.databaseHelper or the stub
 * ViewHolder's position field fails only at run time.
 */
package com.dalridex;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalridex.database.DatabaseManager;
import com.dalridex.database.MoreAppsTable;
import com.dalridex.helper.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What several tests share. */
final class TestSupport {

    /**
     * A new database for this test's Application (the shared helper is static), and today's apps
     * list counted as fetched, so that no start fetches in the background unless a test asks.
     */
    static void fresh() throws Exception {
        Field helper = MyApplication.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putInt("apps_json_fetched_on", dayKey(LocalDate.now())).commit();
    }

    /**
     * Packs a date into one int as year*10000 + month*100 + day, so a later day gives a larger
     * number; month 12, day 31 adds 1231 to year*10000.
     */
    static int dayKey(LocalDate day) {
        return day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // With no active network info, ConnectivityManager.getActiveNetworkInfo() returns null,
        // the usual offline signal.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void storeApp(String appId, String title) {
        ContentValues values = new ContentValues();
        values.put(MoreAppsTable.appIdColumn, appId);
        values.put(MoreAppsTable.titleColumn, title);
        values.put(MoreAppsTable.categoryColumn, "Tools");
        values.put(MoreAppsTable.containsColumn, "Ads");
        values.put(MoreAppsTable.downloadsColumn, "1M+");
        // The icon points at the StubServer port, so appId x is served from
        // stubs/server/icons/x.png, or gets 404 when that file is missing.
        values.put(MoreAppsTable.imageColumn, "http://localhost:8080/icons/" + appId + ".png");
        values.put(MoreAppsTable.reviewsColumn, 12);
        values.put(MoreAppsTable.starsColumn, 4.5);
        new DatabaseManager(app()).insertMoreApp(values);
    }

    /** Waits for work on another thread, running the main looper meanwhile. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart, about five seconds in all, idling the main looper
        // each round; the last check decides, so false means it timed out.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    /** The visible texts of a view and its children, joined with " | ". */
    static String text(View view) {
        StringBuilder line = new StringBuilder();
        AppLauncher.texts(view, line);
        return line.toString();
    }

    /** Binds a holder at a position, as a RecyclerView does when it recycles one for another row. */
    @SuppressWarnings("unchecked")
    static View bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) throws Exception {
        // The stub ViewHolder's getAdapterPosition() returns this field, so it is set before
        // binding, letting the adapter see the new row.
        Field field = RecyclerView.ViewHolder.class.getDeclaredField("position");
        field.setAccessible(true);
        field.setInt(holder, position);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Finds only fields declared on the owner's own class, not inherited ones; with the unchecked
     * cast, a wrong T fails where the caller uses the value.
     */
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) field.get(owner);
        return value;
    }
}
