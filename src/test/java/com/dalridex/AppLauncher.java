/*
 * Runs one scripted launch as a test. It resolves the launcher activity from the manifest, builds
 * it through resume and prints one line per list row. It then waits for the daily apps fetch to
 * store its day key, goes offline and prints a second start. print and texts turn the view tree
 * into lines, and a row with no visible text prints as an ad banner.
 */
package com.dalridex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import iphone.ringtones.download.R;

/**
 * Does the Android launcher's part in Robolectric: the Application from the manifest is already
 * up; this starts the manifest's launcher activity and prints what the home screen shows. The
 * apps list from stubs/ is served on localhost, so the first start fetches it and a second start
 * shows the promoted apps in the ad rows when offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the intent, rather than naming a class, keeps the run in step with whichever
        // activity the manifest marks as the launcher.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> main = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // list is laid out when print reads it.
        Activity home = Robolectric.buildActivity(main, intent).setup().get();
        System.out.println("Started " + launcher.activityInfo.name);
        print(home);
        // Polls until the fetch has written a positive day key, which is the only sign here that
        // the fetch has finished.
        TestSupport.waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("apps_json_fetched_on", 0) > 0);
        System.out.println("Apps list fetched. Started again, offline:");
        // The second activity is built after going offline, so its ad rows are chosen for an
        // offline start.
        TestSupport.offline();
        print(Robolectric.buildActivity(main, intent).setup().get());
    }

    private static void print(Activity activity) {
        // Only laid-out rows are children of the list, so the output covers what fits on screen,
        // not every adapter item.
        ViewGroup rows = activity.findViewById(R.id.recycler_list_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            texts(rows.getChildAt(i), line);
            System.out.println(i + ": " + (line.length() == 0 ? "(ad banner)" : line));
        }
    }

    /**
     * Walks the tree depth first, skipping hidden views together with their whole subtree and
     * skipping empty TextViews, and joins the texts with " | ". A row with a title and an Install
     * button gives "title | Install".
     */
    static void texts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(line.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), line);
        }
    }
}
