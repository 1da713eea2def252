/*
 * Checks the order of the launcher activity's list against an order built from the English song
 * names, with an ad entry before every song whose index is a positive multiple of
 * Constants.adRowInterval. The two kinds of row are told apart by whether content_view is visible.
 */
package com.dalridex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalridex.helper.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import iphone.ringtones.download.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void launcherActivityListsTheSongsWithAnAdRowBeforeEveryDefaultValueThSong() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.app().getPackageName());
        // Resolving the launcher intent tests whatever activity the manifest starts, not a named
        // class.
        ResolveInfo launcher = TestSupport.app().getPackageManager().resolveActivity(intent, 0);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();

        String[] english = home.getResources().getStringArray(R.array.songs_list_english);
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (int i = 0; i < english.length; i++) {
            // With an interval of 4 and ten songs, the expected list is s0 s1 s2 s3 ad s4 s5 s6 s7
            // ad s8 s9; index 0 never gets an ad before it.
            if (i > 0 && i % Constants.adRowInterval == 0) expected.add("ad");
            expected.add(english[i]);
        }
        ViewGroup rows = home.findViewById(R.id.recycler_list_view);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int row = 0; row < rows.getChildCount(); row++) {
            // An ad row keeps content_view but hides it, so its visibility marks the kind of row.
            View content = rows.getChildAt(row).findViewById(R.id.content_view);
            shown.add(content.getVisibility() == View.VISIBLE
                    ? ((TextView) content.findViewById(R.id.song_name_english)).getText().toString() : "ad");
        }
        // Only rows the list has laid out are compared, so both lists must hold the same number of
        // entries for the test to pass.
        assertEquals(expected, shown);
    }
}
