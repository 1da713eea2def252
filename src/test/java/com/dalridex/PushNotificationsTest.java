/*
 * Robolectric tests that feed pushes through OneSignal's deliver and open hooks and then check
 * what the app did with them: the stored rows, the "new_notifications" counter in the default
 * preferences, the launcher badge, the broadcast, and the notifications screen with its list,
 * swipe-to-delete, links, menu switch and back handling. Every test starts from TestSupport.fresh,
 * so no store, count or started activity carries over between tests. The helpers build payloads,
 * read the stored titles in store order, and make touch gestures on the scrolling view that wraps
 * the list.
 */
package com.dalridex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.dalridex.activities.ActivityMain;
import com.dalridex.activities.ActivityNotifications;
import com.dalridex.database.DatabaseManager;
import com.dalridex.models.PushNotification;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.onesignal.shortcutbadger.ShortcutBadger;
import com.woxthebox.draglistview.DragListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import iphone.ringtones.download.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private Application app;
    private ShadowApplication shadowApp;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the application and its preferences are looked up, so the fields
        // below belong to the fresh state.
        TestSupport.fresh();
        app = (Application) TestSupport.app();
        // The shadow records broadcasts and started activities, which later assertions read in
        // order.
        shadowApp = shadowOf(app);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The id comes from the title, so "Sale" gives "id-Sale" and distinct titles give distinct
     * ids; a null title gives "id-null". largeIcon is filled with "" unless a test overrides it.
     */
    private static OSNotification push(String title, String message, String url, String image) {
        OSNotification push = new OSNotification();
        push.payload.notificationID = "id-" + title;
        push.payload.title = title;
        push.payload.body = message;
        push.payload.launchURL = url;
        push.payload.bigPicture = image;
        push.payload.largeIcon = "";
        return push;
    }

    /**
     * Titles come back in the order the database returns them, which is newest first: delivering
     * Keep and then Delete reads as ["Delete", "Keep"].
     */
    private List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (PushNotification n : new DatabaseManager(app).getPushNotifications()) titles.add(n.getTitle());
        return titles;
    }

    /**
     * The RecyclerView inside the DragListView holds one child per row, and child 0 is the newest
     * push.
     */
    private ViewGroup rows(ActivityNotifications screen) {
        return ((DragListView) screen.findViewById(R.id.list_view)).getRecyclerView();
    }

    @Test
    public void aDeliveredPushIsStoredCountedBadgedAndBroadcast() throws Exception {
        // deliver returns true when the push is accepted for display; it returns false when the
        // setting is off.
        assertTrue(OneSignal.deliver(push("Sale", "Half price", "", "")));

        PushNotification stored = new DatabaseManager(app).getPushNotifications().get(0);
        assertEquals("Sale", stored.getTitle());
        assertEquals("Half price", stored.getMessage());
        // The counter starts at 0 after the reset, so one delivery leaves it at 1, and the badge
        // shows the same count.
        assertEquals(1, preferences.getInt("new_notifications", 0));
        assertEquals(1, ShortcutBadger.appliedCount());
        assertEquals(app.getPackageName() + ".os.notifications", shadowApp.getBroadcastIntents().get(0).getAction());

        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Idling the main looper for a second lets the home screen's pending work draw the count
        // before the private badgeDrawable is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        LayerDrawable icon = TestSupport.field(home, "badgeDrawable");
        assertEquals("1", TestSupport.field(icon.findDrawableByLayerId(R.id.ic_badge), "text"));
    }

    @Test
    public void theReceivedHandlerTakesExtraTextEmptiesNullsAndRestartsANegativeCount() throws Exception {
        // A stored count of -3 starts over, so one delivery leaves 1 rather than -2.
        preferences.edit().putInt("new_notifications", -3).commit();
        OSNotification push = push(null, "Own message", null, null);
        push.payload.largeIcon = null;
        // The extra title " Extra title " is trimmed and replaces the null payload title. The
        // blank extra message "   " is ignored, so the body "Own message" is kept, and the null
        // url, icon and image are stored as "".
        push.payload.additionalData = new JSONObject().put("title", " Extra title ").put("message", "   ");

        OneSignal.deliver(push);

        PushNotification stored = new DatabaseManager(app).getPushNotifications().get(0);
        assertEquals("Extra title", stored.getTitle());
        assertEquals("Own message", stored.getMessage());
        assertEquals("", stored.getUrl());
        assertEquals("", stored.getIcon());
        assertEquals("", stored.getImage());
        assertEquals(1, preferences.getInt("new_notifications", 0));
    }

    @Test
    public void withNotificationsOffTheExtenderHoldsThePushBack() throws Exception {
        preferences.edit().putBoolean("notification_on_or_off", false).commit();

        assertFalse(OneSignal.deliver(push("Sale", "Half price", "", "")));

        // A push held back is not stored and does not raise the counter.
        assertEquals(List.of(), storedTitles());
        assertEquals(0, preferences.getInt("new_notifications", 0));
    }

    @Test
    public void openingAPushOpensTheNotificationsScreen() {
        OneSignal.open(push("Sale", "Half price", "", ""));

        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(ActivityNotifications.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theScreenListsNewestFirstZeroesTheCountAndFollowsNewPushes() throws Exception {
        OneSignal.deliver(push("Old", "First", "", ""));
        // This push has both a link and an image, and being newest it becomes row 0.
        OneSignal.deliver(push("New", "Second", "http://localhost:8080/apps.json", "http://localhost:8080/icons/flashlight.png"));
        ActivityController<ActivityNotifications> controller = Robolectric.buildActivity(ActivityNotifications.class).setup();
        ActivityNotifications screen = controller.get();

        // TestSupport.text joins a row's texts with " | ". Only a row with a url adds "Open link".
        assertEquals("New | Second | Open link", TestSupport.text(rows(screen).getChildAt(0)));
        assertEquals(View.VISIBLE, rows(screen).getChildAt(0).findViewById(R.id.image_view).getVisibility());
        assertEquals("Old | First", TestSupport.text(rows(screen).getChildAt(1)));
        assertEquals(View.GONE, screen.findViewById(R.id.default_text).getVisibility());
        // Opening the screen shows the swipe hint, sets the counter back to 0 and clears the
        // badge.
        assertEquals("Swipe right to delete a notification", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences.getInt("new_notifications", -1));
        assertEquals(0, ShortcutBadger.appliedCount());

        // A push that arrives while the screen is showing appears at the top once the looper
        // idles. The toast count stays 1, so the hint is not shown again.
        OneSignal.deliver(push("Newest", "Third", "", ""));
        ShadowLooper.idleMainLooper();
        assertEquals(3, rows(screen).getChildCount());
        assertEquals("Newest | Third", TestSupport.text(rows(screen).getChildAt(0)));
        assertEquals(1, ShadowToast.shownToastCount());

        // A push that arrives while the screen is paused is shown at the top after resume.
        controller.pause();
        OneSignal.deliver(push("While away", "Fourth", "", ""));
        controller.resume();
        assertEquals("While away | Fourth", TestSupport.text(rows(screen).getChildAt(0)));
    }

    @Test
    public void withNoneStoredTheScreenSaysSo() {
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();

        // With an empty store, the default text is visible and the list has no rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.default_text).getVisibility());
        assertEquals(0, rows(screen).getChildCount());
    }

    @Test
    public void swipingARowRightDeletesItAndOnlyIt() throws Exception {
        OneSignal.deliver(push("Keep", "a", "", ""));
        OneSignal.deliver(push("Delete", "b", "", ""));
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        ShadowLooper.idleMainLooper();
        View row = rows(screen).getChildAt(0);

        // Leftwards is not supported: nothing happens.
        swipe(row, 300, 10);
        // A drag from x 300 to x 10 changes nothing, and both rows are still stored newest first.
        assertEquals(List.of("Delete", "Keep"), storedTitles());

        // The rightward drag removes row 0, which is "Delete", the newer push, and leaves only
        // "Keep" in the store and on screen.
        swipe(row, 10, 300);
        assertEquals(List.of("Keep"), storedTitles());
        assertEquals(1, rows(screen).getChildCount());
        assertEquals("Keep | a", TestSupport.text(rows(screen).getChildAt(0)));
    }

    @Test
    public void aVerticalDragScrollsALongListAndTheLastRowStillSwipesAway() throws Exception {
        // Push 8 is the newest and sits at row 0, so row 7 is "Push 1".
        for (int i = 1; i <= 8; i++) OneSignal.deliver(push("Push " + i, "m", "", ""));
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Gestures go to the list's parent, the view that scrolls.
        View scroller = (View) screen.findViewById(R.id.list_view).getParent();
        View last = rows(screen).getChildAt(7);
        // Before scrolling, the last row starts below the visible height.
        assertTrue(rowY(last, scroller) > scroller.getHeight());

        // Each upward drag runs from 10 px above the bottom to 10 px below the top; two of them
        // bring row 7 into view.
        for (int i = 0; i < 2; i++) drag(scroller, 20, scroller.getHeight() - 10, 20, 10);
        assertTrue(scroller.getScrollY() > 0);
        assertTrue(rowY(last, scroller) < scroller.getHeight());

        swipe(last, 10, 300);
        assertEquals(7, storedTitles().size());
        // Seven pushes are left and "Push 1" is gone, so the swipe hit the row that scrolled into
        // view.
        assertFalse(storedTitles().contains("Push 1"));
    }

    /**
     * Gives the row's top as an offset from the scroller's top in window coordinates, plus 20 px
     * so the touch lands inside the row and not on its edge. For example, a row at y 500 and a
     * scroller at y 100 give 420. Window locations already include any scrolling.
     */
    private static int rowY(View row, View scroller) {
        int[] rowAt = new int[2];
        int[] scrollerAt = new int[2];
        row.getLocationInWindow(rowAt);
        scroller.getLocationInWindow(scrollerAt);
        return rowAt[1] - scrollerAt[1] + 20;
    }

    /** A horizontal drag across a row, given to the scrolling list as a finger gives it. */
    private static void swipe(View row, float fromX, float toX) {
        // The scroller is found from the row's root view, so any row of the screen can be swiped.
        View scroller = (View) row.getRootView().findViewById(R.id.list_view).getParent();
        int y = rowY(row, scroller);
        drag(scroller, fromX, y, toX, y);
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, then up, at 0, 10, 20 and 30 ms. A
     * swipe from x 10 to x 300 passes x 155 on the way. Dispatching to the target lets it and its
     * children handle the gesture as they would a real one.
     */
    private static void drag(View target, float fromX, float fromY, float toX, float toY) {
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theLinkAndTheImageOpenTheUrlOrToastWhenNoAppCan() throws Exception {
        OneSignal.deliver(push("Link", "m", "http://localhost:8080/apps.json", "http://localhost:8080/icons/flashlight.png"));
        OneSignal.deliver(push("Picture", "m", "", "http://localhost:8080/icons/flashlight.png"));
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        // "Picture" is newest, so row 1 is "Link".
        View row = rows(screen).getChildAt(1);

        row.findViewById(R.id.extra_url).performClick();
        assertEquals("http://localhost:8080/apps.json", shadowApp.getNextStartedActivity().getDataString());
        // On a row with a link, tapping the image opens the same url.
        row.findViewById(R.id.image_view).performClick();
        assertEquals("http://localhost:8080/apps.json", shadowApp.getNextStartedActivity().getDataString());

        // A holder recycled from the linked row to the picture with no link opens nothing.
        RecyclerView list = (RecyclerView) rows(screen);
        // A fresh holder is bound to "Link" and then rebound to "Picture". Tapping its image must
        // start nothing, so the rebind must clear the url left by the first binding.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        TestSupport.bind(list.getAdapter(), holder, 1);
        TestSupport.bind(list.getAdapter(), holder, 0).findViewById(R.id.image_view).performClick();
        assertNull(shadowApp.getNextStartedActivity());

        // From here, starting an activity fails unless some activity can take the intent, so the
        // link falls back to a toast.
        shadowApp.checkActivities(true);
        row.findViewById(R.id.extra_url).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuSwitchShowsAndTogglesTheSetting() {
        preferences.edit().putBoolean("notification_on_or_off", false).commit();
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        // Idling lets the options menu be built so that its switch can be found in the decor view.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Switch onOff = screen.getWindow().getDecorView().findViewById(R.id.switch_for_menu);

        // The switch shows the stored "off" value. Clicking it stores true and shows a toast.
        assertFalse(onOff.isChecked());
        onOff.performClick();
        assertTrue(preferences.getBoolean("notification_on_or_off", false));
        assertEquals("Notifications turned on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStartsTheHomeScreenFirstWhenItNeverStarted() {
        Activity screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        // When the home screen has never been started, back starts ActivityMain and finishes this
        // screen.
        screen.onBackPressed();
        assertEquals(ActivityMain.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Once a home screen has been built and the started list is cleared, back only finishes
        // the screen and starts nothing.
        Robolectric.buildActivity(ActivityMain.class).setup();
        shadowApp.clearNextStartedActivities();
        screen = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        screen.onBackPressed();
        assertNull(shadowApp.getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
