/*
 * Exercises DatabaseManager directly on a fresh database: getMoreApps leaving out one package,
 * push notifications ordered newest first and deleted by id, and how insert and read report
 * failure. insertPush builds a notification row with the time as text, and ids sorts app ids so
 * that order does not matter.
 */
package com.dalridex;

import android.content.ContentValues;

import com.dalridex.database.DatabaseManager;
import com.dalridex.database.PushNotificationsTable;
import com.dalridex.models.MoreApp;
import com.dalridex.models.PushNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager database;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        database = new DatabaseManager(TestSupport.app());
    }

    private static List<String> ids(List<MoreApp> apps) {
        List<String> ids = new ArrayList<>();
        for (MoreApp app : apps) ids.add(app.getAppId());
        java.util.Collections.sort(ids);
        return ids;
    }

    /**
     * Returns the insert's row id, which the delete test reuses and the failure test expects to be
     * -1.
     */
    private long insertPush(String title, String time) {
        ContentValues values = new ContentValues();
        values.put(PushNotificationsTable.timeColumn, time);
        values.put(PushNotificationsTable.titleColumn, title);
        values.put(PushNotificationsTable.messageColumn, "m");
        return database.insertPushNotification(values);
    }

    @Test
    public void getMoreAppsLeavesOutTheGivenAppAndAnEmptyIdReturnsAll() {
        TestSupport.storeApp("com.example.a", "A");
        TestSupport.storeApp("com.example.b", "B");
        TestSupport.storeApp("iphone.ringtones.download", "This app");

        // Leaving out this app's own package is also what HomeScreenTest expects of the ad rows
        // and the more-apps screen.
        assertEquals(List.of("com.example.a", "com.example.b"), ids(database.getMoreApps("iphone.ringtones.download")));
        assertEquals(List.of("com.example.a", "com.example.b", "iphone.ringtones.download"), ids(database.getMoreApps("")));
        // null and an empty id behave the same: nothing is left out.
        assertEquals(ids(database.getMoreApps("")), ids(database.getMoreApps(null)));
    }

    @Test
    public void pushNotificationsComeNewestFirstAndDeleteById() {
        insertPush("first", "1000");
        insertPush("second", "2000");
        long third = insertPush("third", "3000");

        // deletePushNotification takes an int, hence the cast of the returned row id.
        database.deletePushNotification((int) third);

        ArrayList<PushNotification> stored = database.getPushNotifications();
        // Newest first: of the two rows left, time 2000 comes before 1000, and the deleted third
        // row is gone.
        assertEquals(2, stored.size());
        assertEquals("second", stored.get(0).getTitle());
        assertEquals(2000, stored.get(0).getTime());
        assertEquals("first", stored.get(1).getTitle());
    }

    @Test
    public void failuresReturnMinusOneOrTheRowsReadBefore() {
        // A null title makes the insert fail, and the failure is reported as -1 rather than
        // thrown.
        assertEquals(-1, insertPush(null, "1000"));
        insertPush("good", "1000");
        // This row's time cannot be read back as a number.
        insertPush("bad time", "not a number");

        // Newest first: the bad row is read first, so nothing is returned.
        assertTrue(database.getPushNotifications().isEmpty());
    }
}
