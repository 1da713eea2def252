/*
 * Drives ActivityMain as a user sees it: list rows built through resume, ad rows online (a banner)
 * and offline (stored apps), and taps on songs, promoted apps and the more-apps, rate and share
 * buttons. It also covers the notification badge and back. Helpers make the package manager know
 * an installed app or a handler for an address. Each tap's result is read from shadowApp's queue
 * of started intents.
 */
package com.dalridex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalridex.activities.ActivityMain;
import com.dalridex.activities.ActivityMoreApps;
import com.dalridex.activities.ActivityNotifications;
import com.dalridex.activities.ActivityPlay;
import com.dalridex.models.RingtoneItem;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import iphone.ringtones.download.R;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;
    /**
     * Records every intent passed to startActivity; getNextStartedActivity takes them off one at a
     * time, oldest first.
     */
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        app = (Application) TestSupport.app();
        shadowApp = shadowOf(app);
    }

    /**
     * setup takes the activity through resume and makes it visible, so the list has laid-out rows.
     */
    private ActivityMain start() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /**
     * A child index equals the row position only while the list is at its top, which it is right
     * after start. With an interval of 4 the ad rows are 4 and 9.
     */
    private View row(ActivityMain home, int position) {
        return ((ViewGroup) home.findViewById(R.id.recycler_list_view)).getChildAt(position);
    }

    /**
     * Registers the package and a launcher activity for it, so a lookup of the package's launch
     * intent finds one; this is what turns a row's button into Open.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /** An app that views the address, such as a browser. */
    private void handle(String address) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.View";
        // Only this exact view intent resolves; with activity checking on, other intents still
        // fail.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(address)), browser);
    }

    @Test
    public void offlineAdRowsShowTheStoredAppsInTurnAndOnlineABanner() {
        TestSupport.storeApp("com.example.alarmclock", "Alarm Clock");
        // Storing this app too checks that the ad rows leave it out.
        TestSupport.storeApp(app.getPackageName(), "This app");
        // Set before start, so the first build of the list already sees no network.
        TestSupport.offline();
        ActivityMain home = start();

        // One stored app besides this one, two ad rows: it wraps round and shows in both.
        for (int position : new int[]{4, 9}) {
            assertEquals("Alarm Clock | 1M+ downloads | 4.5 stars (12 reviews) | Category: Tools | Contains: Ads | Install",
                    TestSupport.text(row(home, position)));
        }
    }

    @Test
    public void onlineAdRowsHoldABanner() throws Exception {
        // There is no offline call, so the network counts as up and the row shows a banner even
        // though an app is stored.
        TestSupport.storeApp("com.example.alarmclock", "Alarm Clock");
        ActivityMain home = start();

        ViewGroup paid = row(home, 4).findViewById(R.id.paid_ADs_view);
        assertEquals(View.VISIBLE, paid.getVisibility());
        assertTrue(paid.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, row(home, 4).findViewById(R.id.local_ADs_view).getVisibility());

        // A holder recycled from one ad row to the other holds that row's banner alone.
        RecyclerView list = home.findViewById(R.id.recycler_list_view);
        // Making and binding a holder by hand controls which positions one holder sees, which
        // scrolling would not.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        TestSupport.bind(list.getAdapter(), holder, 4);
        paid = TestSupport.bind(list.getAdapter(), holder, 9).findViewById(R.id.paid_ADs_view);
        // Binding row 9 after row 4 must replace the first banner, not add a second.
        assertEquals(1, paid.getChildCount());
    }

    @Test
    public void tappingASongOpensThePlayerOnThatSong() {
        ActivityMain home = start();

        // Row 5 is the first song after the ad row at 4.
        row(home, 5).findViewById(R.id.content_view).performClick();

        Intent play = shadowApp.getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        // The index is the row position with ad rows counted, because the tracks list has an entry
        // for every row; PlayerTest finds an entry in it that is not a song.
        assertEquals(5, play.getIntExtra("index", -1));
        @SuppressWarnings("unchecked")
        ArrayList<RingtoneItem> tracks = (ArrayList<RingtoneItem>) play.getSerializableExtra("tracks");
        // Entry 5 holds the song shown on row 5.
        assertEquals("Classic Ring", tracks.get(5).getEnglishName());
    }

    @Test
    public void tappingAPromotedAppOpensItsStorePageOrLaunchesIt() {
        TestSupport.storeApp("com.example.alarmclock", "Alarm Clock");
        TestSupport.offline();
        ActivityMain home = start();

        row(home, 4).findViewById(R.id.action_btn).performClick();
        // The install button tries the store app's market link first.
        assertEquals("market://details?id=com.example.alarmclock", shadowApp.getNextStartedActivity().getDataString());

        // Nothing handles market: here, so the store's web page opens.
        shadowApp.checkActivities(true);
        handle("https://play.google.com/store/apps/details?id=com.example.alarmclock");
        // The icon leads to the same store page as the button.
        row(home, 4).findViewById(R.id.app_icon).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alarmclock", shadowApp.getNextStartedActivity().getDataString());

        install("com.example.alarmclock");
        shadowApp.checkActivities(false);
        // A new start is needed for the row to read Open after the install; checking is turned
        // back off before the launch tap.
        home = start();
        assertEquals("Open", ((android.widget.TextView) row(home, 4).findViewById(R.id.action_btn)).getText().toString());
        row(home, 4).findViewById(R.id.action_btn).performClick();
        // Open launches the app itself, so the started intent names its package.
        assertEquals("com.example.alarmclock", shadowApp.getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void moreAppsListsTheStoredAppsButThisOne() {
        TestSupport.storeApp("com.example.alarmclock", "Alarm Clock");
        TestSupport.storeApp("com.example.flashlight", "Flashlight");
        TestSupport.storeApp(app.getPackageName(), "This app");
        install("com.example.flashlight");
        ActivityMain home = start();

        home.findViewById(R.id.more_app_btn).performClick();
        Intent more = shadowApp.getNextStartedActivity();
        assertEquals(ActivityMoreApps.class.getName(), more.getComponent().getClassName());

        // Built from the very intent the button started, so any extras it carries are used.
        ActivityMoreApps screen = Robolectric.buildActivity(ActivityMoreApps.class, more).setup().get();
        ViewGroup list = screen.findViewById(R.id.list_view);
        // Three apps are stored and this app is left out, so there are two rows.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            String text = TestSupport.text(list.getChildAt(i));
            // The installed app must offer Open and the other Install, in either row order.
            assertTrue(text, text.startsWith("Flashlight") ? text.endsWith("Open") : text.startsWith("Alarm Clock") && text.endsWith("Install"));
            list.getChildAt(i).findViewById(R.id.action_btn).performClick();
            Intent opened = shadowApp.getNextStartedActivity();
            // Open starts the app with an explicit component; Install's intent has none, so the
            // package read here is null.
            assertEquals(text.startsWith("Flashlight") ? "com.example.flashlight" : null, opened.getComponent() == null ? null : opened.getComponent().getPackageName());
        }
    }

    @Test
    public void moreAppsWithNoneStoredOpensTheDeveloperPage() {
        // With no stored apps, the button opens the developer's store page instead of
        // ActivityMoreApps.
        start().findViewById(R.id.more_app_btn).performClick();

        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOpensThisAppsStorePageAndShareAChooserWithTheLink() {
        ActivityMain home = start();

        home.findViewById(R.id.rate_app_btn).performClick();
        // Rate opens this app's market link.
        assertEquals("market://details?id=" + app.getPackageName(), shadowApp.getNextStartedActivity().getDataString());

        home.findViewById(R.id.share_app_btn).performClick();
        Intent chooser = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is an extra of the wrapped send intent, not of the chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMenuBadgeShowsTheNewNotificationsCountAndOpensTheNotifications() throws Exception {
        // Stored before setup, so the first menu already shows it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("new_notifications", 3).commit();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain home = controller.get();
        // Runs what setup posted to the main looper; the menu and its badge are read only after
        // that.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The action bar's menu, as the framework made it.
        LayerDrawable icon = TestSupport.field(home, "badgeDrawable");
        // The ic_badge layer is a BadgeDrawable, and its private text field holds what it draws.
        assertEquals("3", TestSupport.field(icon.findDrawableByLayerId(R.id.ic_badge), "text"));

        // Re-read on resume; a negative count shows 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("new_notifications", -2).commit();
        // Pause then resume makes the activity read the count again, and -2 tests the lower limit.
        controller.pause().resume();
        assertEquals("0", TestSupport.field(icon.findDrawableByLayerId(R.id.ic_badge), "text"));

        // The notification item opens ActivityNotifications.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        assertEquals(ActivityNotifications.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndDestroyShowNoInterstitial() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();

        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        assertTrue(controller.get().isFinishing());
        // Nothing was queued on the way out, so neither an ad screen nor any other activity was
        // started.
        assertNull(shadowApp.getNextStartedActivity());
    }
}
