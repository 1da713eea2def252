/*
 * Shows the stored list of other apps, marks each one as installed or not, and on a tap launches
 * the app or opens its store page. onCreate sets up the custom title bar, reads its title view
 * after setContentView, then calls loadApps, which builds the list, the adapter and the empty-text
 * state. Back and Up both finish the screen, first starting ActivityMain when the application flag
 * shows the home screen was not started.
 */
package com.dalridex.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalridex.adapter.MoreAppsAdapter;
import com.dalridex.helper.AppStorage;
import com.dalridex.helper.MyApplication;

import iphone.ringtones.download.R;

import java.util.ArrayList;

public class ActivityMoreApps extends AppCompatActivity {

    private ArrayList<com.dalridex.models.MoreApp> apps;
    private RecyclerView listView;
    private MoreAppsAdapter adapter;
    private TextView emptyText, titleText;

    /**
     * Any exception from starting the launch intent, including a package that has no launch
     * intent, falls back to the store page.
     */
    private void launchApp(String appPackageName) {

        try {

            startActivity(getPackageManager().getLaunchIntentForPackage(appPackageName));

        } catch (Exception e) {

            openInStore(appPackageName);

        }

    }

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException.
     */
    private boolean isInstalled(Context context,String packageName) {

        boolean installed = true;

        PackageManager mPackageManager = context.getPackageManager();

        try {

            mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {

            installed = false;

        }

        return installed;

    }

    private void openInStore(String packageName) {

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

        }

    }

    private void loadApps() {

        apps = new ArrayList<>();

        // AppStorage may return null; the loop is skipped, the adapter gets null and the empty
        // text is shown.
        apps = AppStorage.loadAppsByCategory(this, MyApplication.getInstance().packageName);

        if (apps != null) {

            for (int i = 0; i < apps.size(); i++) {

                // Installed state is worked out only when the screen is created, so apps installed
                // while it stays open still appear as not installed.
                boolean mounted = isInstalled(this,apps.get(i).getAppId());

                apps.get(i).setInstalled(mounted);

            }

        }

        adapter = new MoreAppsAdapter(ActivityMoreApps.this, apps, new MoreAppsAdapter.OnAppClickListener() {

            @Override
            public void onItemClick(int position) {

                // Looks up the app at click time from the same list given to the adapter, so
                // positions match.
                com.dalridex.models.MoreApp app = apps.get(position);

                if (app.isInstalled()) {

                    launchApp(app.getAppId());

                } else {

                    openInStore(app.getAppId());

                }

            }

        });

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,

                LinearLayoutManager.VERTICAL,

                false);

        listView.setLayoutManager(recyclerViewLayoutManager);

        listView.setHasFixedSize(true);

        listView.setAdapter(adapter);

        if (apps != null && apps.size() > 0) {

            adapter.notifyDataSetChanged();

            emptyText.setVisibility(View.GONE);

        } else {

            emptyText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * When ActivityMain has not been started in this process, it is opened before this screen
     * finishes, so back leads to the home screen.
     */
    @Override
    public void onBackPressed() {

        if (!MyApplication.getInstance().isMainActivityStarted()) {

            startActivity(new Intent(ActivityMoreApps.this, ActivityMain.class));

        }

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            actionBar.setCustomView(R.layout.titlebar_custom);

            // Makes the home button send android.R.id.home, which onOptionsItemSelected turns into
            // onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        setContentView(R.layout.more_apps_activity);

        if (actionBar != null) {

            View titleView = actionBar.getCustomView();

            titleText = (TextView) titleView.findViewById(R.id.title);

            titleText.setText(R.string.title_activity_more_apps);

        }

        emptyText = (TextView) findViewById(R.id.default_text);

        listView = (RecyclerView) findViewById(R.id.list_view);

        loadApps();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

}
