/*
 * Checks the once-a-day fetch of the apps list started by ActivityMain. A start with no day key,
 * or an older one, fetches, replaces the stored apps and stores today's key. A start with today's
 * key does not fetch, and a failed read changes nothing. Each test begins from a fresh state with
 * the local server running and the key removed, and the outcome of a start is polled with waitFor.
 */
package com.dalridex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalridex.activities.ActivityMain;
import com.dalridex.database.DatabaseManager;
import com.dalridex.helper.AppListFetcher;
import com.dalridex.helper.Constants;
import com.dalridex.models.MoreApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyFetchTest {

    /**
     * Saved because one test points the static address elsewhere; tearDown puts it back for later
     * tests.
     */
    private final String appsList = Constants.appsListUrl;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        StubServer.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(TestSupport.app());
        // Removing the key makes every test begin as if the list had never been fetched.
        preferences.edit().remove("apps_json_fetched_on").commit();
    }

    @After
    public void tearDown() {
        Constants.appsListUrl = appsList;
    }

    private List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        // An empty id leaves nothing out, as DatabaseManagerTest shows; sorting makes the
        // comparison independent of row order.
        for (MoreApp app : new DatabaseManager(TestSupport.app()).getMoreApps("")) titles.add(app.getTitle());
        java.util.Collections.sort(titles);
        return titles;
    }

    @Test
    public void theFirstStartOfTheDayFetchesTheAppsListAndStoresTheDayKey() throws Exception {
        // This row must be gone afterwards, which shows that the fetch replaces the table rather
        // than adding to it.
        TestSupport.storeApp("com.example.old", "Old");
        Robolectric.buildActivity(ActivityMain.class).setup();

        int today = TestSupport.dayKey(LocalDate.now());
        assertTrue(TestSupport.waitFor(() -> preferences.getInt("apps_json_fetched_on", 0) == today));
        assertEquals(List.of("Alarm Clock", "Flashlight", "HD Wallpapers", "Ringtones"), storedTitles());
        // Read with the flashlight id left out, then picked by title, so the typed columns for
        // reviews, stars and image are checked as stored.
        MoreApp alarm = new DatabaseManager(TestSupport.app()).getMoreApps("com.example.flashlight").stream()
                .filter(app -> app.getTitle().equals("Alarm Clock")).findFirst().get();
        assertEquals("com.example.alarmclock", alarm.getAppId());
        assertEquals(1520, alarm.getReviews());
        assertEquals(4.5f, alarm.getStars(), 0.001);
        assertEquals("http://localhost:8080/icons/alarm_clock.png", alarm.getImage());
    }

    @Test
    public void aStartAfterAFetchOnTheLastDayOfLastMonthFetchesAgain() throws Exception {
        // Going to the first of this month and back one day lands on last month's final day, which
        // can never be today, so the stored key differs from today's and a fetch must follow.
        int lastMonthsEnd = TestSupport.dayKey(LocalDate.now().withDayOfMonth(1).minusDays(1));
        preferences.edit().putInt("apps_json_fetched_on", lastMonthsEnd).commit();

        Robolectric.buildActivity(ActivityMain.class).setup();

        assertTrue(TestSupport.waitFor(() -> preferences.getInt("apps_json_fetched_on", 0) == TestSupport.dayKey(LocalDate.now())));
    }

    @Test
    public void aSecondStartTheSameDayDoesNotFetch() throws Exception {
        preferences.edit().putInt("apps_json_fetched_on", TestSupport.dayKey(LocalDate.now())).commit();

        Robolectric.buildActivity(ActivityMain.class).setup();
        // There is nothing to wait for, so a fixed pause gives any fetch, which should not happen,
        // time to show up.
        Thread.sleep(500);

        // fresh() left the table empty, so any fetch would have filled it.
        assertEquals(List.of(), storedTitles());
    }

    @Test
    public void aFailedReadLeavesTheRowsAndTheDayKeyAlone() {
        TestSupport.storeApp("com.example.old", "Old");
        // Whatever is stored here must still read back unchanged after both failed reads.
        preferences.edit().putInt("apps_json_fetched_on", 7).commit();

        // Both addresses fail to give a usable list. fetchApps runs on this thread, so each
        // attempt is over before the assertions.
        for (String address : new String[]{"http://localhost:8080/missing.json", "http://localhost:8080/icons/flashlight.png"}) {
            Constants.appsListUrl = address;
            new AppListFetcher(TestSupport.app()).fetchApps(TestSupport.dayKey(LocalDate.now()));
        }

        assertEquals(List.of("Old"), storedTitles());
        assertEquals(7, preferences.getInt("apps_json_fetched_on", 0));
    }
}
