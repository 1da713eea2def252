/*
 * Builds the home screen's ringtone list and wires up its banner ads, its interstitial ad and its
 * menu actions. onCreate computes the screen width in dp, which sizes the inline banners, and
 * starts the top banner. setupRecyclerView then attaches the adapter, fills items and tracks
 * through populateSongList, and starts a background thread that refreshes the stored app list when
 * the saved fetch day is older than today. items feeds the adapter and tracks goes to the player
 * screen; both grow in step, so a row's track index equals its position in tracks. onResume
 * requests the interstitial once per instance and reloads the notification count shown on the menu
 * badge.
 */
package com.dalridex.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalridex.adapter.MainAdapter;
import com.dalridex.database.DatabaseManager;
import com.dalridex.helper.AppListFetcher;
import com.dalridex.helper.AppStorage;
import com.dalridex.helper.Constants;
import com.dalridex.models.AdItem;
import com.dalridex.models.RingtoneItem;
import com.dalridex.helper.MyApplication;

import iphone.ringtones.download.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home screen. It lists the ringtones from three string-array resources, puts an ad row before
 * every Constants.adRowInterval-th song, and hosts the rate, share and more-apps buttons and a
 * notification badge in the menu.
 */
public class ActivityMain extends AppCompatActivity {

    /**
     * Created lazily in onResume; interstitialShown limits it to one showing per activity
     * instance.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read from the default shared preferences key "new_notifications", which
     * ActivityNotifications resets to 0 in its refresh.
     */
    private int newNotificationCount = 0;
    /**
     * The notification menu icon, cast in onCreateOptionsMenu; it stays null until the menu is
     * built, and updateNotificationBadge does nothing while it is null.
     */
    private LayerDrawable badgeDrawable;
    /**
     * Set in onCreate as pixel width divided by density, truncated; for example 1080 px at density
     * 3.0 gives 360. createBannerAd uses it as the banner width.
     */
    public static int screenWidthDp;
    /**
     * 60 divided by density, truncated toward zero; density 3.0 gives 20 and density 0.75 gives
     * 80.
     */
    public static int iconSizeDp;
    /**
     * Filled by loadLocalApps and may be null; populateSongList hands these entries to ad rows in
     * turn, and openMoreApps opens the store page instead when the list is null or empty.
     */
    private ArrayList<com.dalridex.models.MoreApp> localApps;

    private DatabaseManager database;
    private AdView adView;

    private RecyclerView recyclerView;
    /**
     * Rows for the adapter, both song rows and ad rows, in display order.
     */
    private ArrayList<AdItem> items;
    /**
     * Kept the same length as items: each ad row gets a non-song placeholder here so positions
     * line up. The whole list is passed to ActivityPlay.
     */
    private ArrayList<RingtoneItem> tracks;
    private MainAdapter songAdapter;
    private TextView emptyText, titleText;

    /**
     * Set only when a request is actually sent, so a resume without network leaves it false and
     * the next resume tries again.
     */
    private boolean interstitialRequested = false;
    private boolean interstitialShown = false;

    /**
     * Tries the market: scheme first. If no app handles it, ActivityNotFoundException switches to
     * the Play Store web URL. An exception from the second startActivity is not caught.
     */
    private void openInStore(String packageName) {

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

        }

    }

    /**
     * Reuses the BadgeDrawable already in the ic_badge layer when there is one, otherwise creates
     * a new one. mutate() is called before the layer is replaced so the change does not spread
     * through constant state shared with other copies of the icon.
     */
    public static void setBadgeText(Context context, LayerDrawable badge, String text) {

        Drawable existingDrawable = badge.findDrawableByLayerId(R.id.ic_badge);

        com.dalridex.helper.BadgeDrawable badgeDrawable;

        if (existingDrawable != null && existingDrawable instanceof com.dalridex.helper.BadgeDrawable) {

            badgeDrawable = (com.dalridex.helper.BadgeDrawable) existingDrawable;

        } else {

            badgeDrawable = new com.dalridex.helper.BadgeDrawable(context);

        }


        badgeDrawable.setBadgeText(text);

        badge.mutate();

        badge.setDrawableByLayerId(R.id.ic_badge, badgeDrawable);

    }

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException for the package.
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

    /**
     * Builds an unloaded banner with screenWidthDp width and 100 dp height; the caller decides
     * whether to load it.
     */
    private AdView createBannerAd(final int position) {

        final AdView adList = new AdView(this);

        adList.setAdSize(new AdSize(screenWidthDp, 100));

        adList.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        adList.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Each load failure sends a fresh request at once, so a banner keeps retrying for
                // as long as loads fail.
                AdRequest.Builder builder = new AdRequest.Builder();
                adList.loadAd(builder.build());

            }
        });

        return adList;

    }

    /**
     * Shows only when interstitialAd exists and is loaded, and nothing was shown yet.
     * Exceptions from showing are swallowed.
     */
    private void showInterstitialAd() {

        if (interstitialAd != null && interstitialAd.isLoaded() && !interstitialShown) {

            // The flag is set before show(), so even a show that throws counts as the one showing.
            interstitialShown = true;

            try {

                interstitialAd.show();

            } catch (Exception ignored) {
            }


        }

    }

    /**
     * Runs on the thread started in setupRecyclerView. Days are compared as
     * year*10000+month*100+day keys. A missing "apps_json_fetched_on" reads as 0, which is below
     * any todayKey result, so the first connected run fetches.
     */
    private void fetchAppsIfNeeded() {

        if (MyApplication.getInstance().isNetworkConnected()) {

            int currentDateInt = todayKey();
            int savedDateInt = MyApplication.getInstance().getPreferences().getInt("apps_json_fetched_on", 0);

            AppListFetcher fetcher;

            if (savedDateInt < currentDateInt) {

                if (MyApplication.getInstance().isNetworkConnected()) {

                    fetcher = new AppListFetcher(ActivityMain.this);

                    fetcher.fetchApps(currentDateInt);

                }

            }

        }

    }

    /**
     * Loads the stored app list for the application's package name; the result may be null or
     * empty.
     */
    private void loadLocalApps() {

        localApps = AppStorage.loadAppsByCategory(this, MyApplication.getInstance().packageName);

    }

    private void setupRecyclerView() {

        // A song row opens the player with its track index and the full tracks list. An ad row
        // with an app launches that app if it is marked installed, or opens its store page
        // otherwise. An ad row without an app does nothing on click.
        songAdapter = new MainAdapter(this, items, new MainAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                if (items.get(position).isSong()) {

                    Intent intent = new Intent(ActivityMain.this, ActivityPlay.class);

                    Bundle bundle = new Bundle();

                    bundle.putInt("index", items.get(position).getTrackIndex());

                    bundle.putSerializable("tracks", tracks);

                    intent.putExtras(bundle);

                    startActivity(intent);

                } else {

                    if (items.get(position).getMoreApp() != null && items.get(position).getMoreApp().isInstalled()) {

                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(items.get(position).getMoreApp().getAppId());

                        startActivity(launchIntent);

                    } else if (items.get(position).getMoreApp() != null) {

                        openInStore(items.get(position).getMoreApp().getAppId());

                    }

                }

            }

        });

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,

                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // layout pass of itself.
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(songAdapter);

        // Runs after setAdapter so that notifyDataSetChanged in populateSongList reaches the
        // attached adapter.
        populateSongList();

        // Keeps fetchAppsIfNeeded, which checks the network, reads preferences and may start a
        // fetch, off the main thread.
        new Thread() {

            public void run() {

                fetchAppsIfNeeded();

            }

        }.start();

    }

    /**
     * The three arrays are read with the same i, so songs_list_english and songs_name_url need at
     * least as many entries as songs_list_local. Example: with adRowInterval 4 and 10 songs, ad
     * rows go before songs 4 and 8, giving 12 rows with indices 0 to 11.
     */
    private void populateSongList() {

        loadLocalApps();

        int index = 0;

        // Checked once before the loop, so every ad row in one pass gets the same answer.
        boolean internetConnection = MyApplication.getInstance().isNetworkConnected();

        // When false, ad rows carry no app and localAppIndex is counted but never read.
        boolean locallyAdded = localApps != null && localApps.size() > 0;

        String[] localNames = getResources().getStringArray(R.array.songs_list_local);

        String[] englishNames = getResources().getStringArray(R.array.songs_list_english);

        String[] fileNames = getResources().getStringArray(R.array.songs_name_url);

        int localAppIndex = 0;

        for (int i = 0; i < localNames.length; i++) {

            // An ad row is inserted before every Constants.adRowInterval-th song
            if (i > 0 && Constants.adRowInterval > 0 && i % Constants.adRowInterval == 0) {

                // True only when a load was requested, i.e. when the device was online during this
                // pass.
                boolean availability = false;

                // items.size() is the row position this banner is about to take.
                AdView adList = createBannerAd(items.size());

                if (internetConnection) {

                    AdRequest.Builder builder = new AdRequest.Builder();

                    adList.loadAd(builder.build());

                    availability = true;

                }

                if (locallyAdded) {

                    // Refreshes the installed flag of the app this ad row will show, so its click
                    // launches the app or opens the store correctly.
                    localApps.get(localAppIndex).setInstalled(isInstalled(this,localApps.get(localAppIndex).getAppId()));

                }

                // index is shared by ad rows and song rows, so it always equals the new row's
                // position in items and in tracks.
                items.add(new AdItem(false, index, "", "", "", (locallyAdded) ? localApps.get(localAppIndex) : null, adList, availability));

                tracks.add(new RingtoneItem(false, index, "", "", ""));

                ++index;

                ++localAppIndex;

                // Wraps around the app list. With 2 local apps and 3 ad rows, the rows show apps
                // 0, 1 and 0.
                if (locallyAdded && localAppIndex >= localApps.size()) {

                    localAppIndex = 0;

                }

            }

            // Reads the three resource arrays at the same i; a shorter songs_name_url or
            // songs_list_english array throws ArrayIndexOutOfBoundsException here.
            items.add(new AdItem(true, index, fileNames[i], englishNames[i], localNames[i], null, null, false));

            tracks.add(new RingtoneItem(true, index, fileNames[i], englishNames[i], localNames[i]));

            ++index;

        }

        // items is never null here since onCreate creates it. Rows exist exactly when
        // songs_list_local has at least one entry.
        if (items != null && items.size() > 0) {

            songAdapter.notifyDataSetChanged();

            emptyText.setVisibility(View.GONE);

        } else {

            emptyText.setVisibility(View.VISIBLE);

        }

    }

    // Day key compared with the stored "apps_json_fetched_on" value
    private int todayKey() {

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, hence the +1. Because month and day each fit in two
        // digits, a later day always gives a larger key.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);

    }

    private void loadNotificationCount() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        newNotificationCount = prefs.getInt("new_notifications", 0);

    }

    private void updateNotificationBadge() {

        if (badgeDrawable != null) {

            // A negative stored count is shown as 0, and 0 itself is still drawn as the text "0".
            int count = newNotificationCount > 0 ? newNotificationCount : 0;

            setBadgeText(this, badgeDrawable, count + "");

        }

    }

    /**
     * Offers the app's public web store link as plain text, with the app name as subject, through
     * a chooser.
     */
    private void shareApp() {

        Intent sharingIntent = new Intent();

        sharingIntent.setAction(Intent.ACTION_SEND);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);

        sharingIntent.setType("text/plain");

        startActivity(Intent.createChooser(sharingIntent, "Share App"));

    }

    /**
     * Opens the in-app list when local app data was loaded, otherwise the developer's store page.
     * The fallback sends the same URL without the NO_HISTORY and MULTIPLE_TASK flags.
     */
    private void openMoreApps() {

        if (localApps != null && localApps.size() > 0) {

            startActivity(new Intent(ActivityMain.this, ActivityMoreApps.class));

        } else {

            String appUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

            Uri uri = Uri.parse(appUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {

                startActivity(intent);

            } catch (ActivityNotFoundException e) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));

            }

        }

    }

    private void rateApp() {

        openInStore(getApplicationInfo().packageName);

    }


    /**
     * super.onBackPressed() finishes the activity first; the interstitial, if one is loaded, is
     * shown afterwards.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        showInterstitialAd();

    }

    /**
     * Order matters: findViewById needs setContentView first, and items, tracks and screenWidthDp
     * must all be set before setupRecyclerView, because populateSongList fills those lists and
     * createBannerAd reads the width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        try {

            // A failure of ad SDK setup is ignored so that the rest of the screen still builds.
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        } catch (Exception ignored) {
        }

        try {

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {

                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                actionBar.setCustomView(R.layout.titlebar_custom);

                View titleView = actionBar.getCustomView();

                titleText = (TextView) titleView.findViewById(R.id.title);

                titleText.setText(R.string.app_name);

            }

        } catch (Exception ignored) {
        }

        database = new DatabaseManager(this);

        emptyText = (TextView) findViewById(R.id.default_text);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_list_view);

        items = new ArrayList<>();

        tracks = new ArrayList<>();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float widthPixels = displayMetrics.widthPixels;

        float density = getResources().getDisplayMetrics().density;

        screenWidthDp = (int) (widthPixels / density);

        iconSizeDp = (int) (60f / density);

        adView = (AdView) findViewById(R.id.adView);

        // The top banner sends a new request each time a load fails, the same as the inline
        // banners.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

                adView.loadAd(new AdRequest.Builder().build());

            }

        });

        // ActivityMoreApps and ActivityNotifications read this flag on back to decide whether to
        // start ActivityMain first.
        MyApplication.getInstance().setMainActivityStarted(true);

        try {

            if (MyApplication.getInstance().isNetworkConnected()) {

                adView.loadAd(new AdRequest.Builder().build());

            }

        } catch (Exception ignored) {
        }

        try {

            // Any exception while building the list is swallowed so that onCreate still completes.
            setupRecyclerView();

        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The menu icon must be a LayerDrawable containing an ic_badge layer, or this cast or
        // setBadgeText fails.
        badgeDrawable = (LayerDrawable) menu.findItem(R.id.action_notification).getIcon();

        updateNotificationBadge();

        return true;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Uses the same once-per-instance guard as back press, so at most one interstitial is
        // shown per activity instance.
        showInterstitialAd();

    }

    /**
     * Dispatches the three footer buttons by view id; any other id is ignored.
     */
    public void onIClick(View v) {

        switch (v.getId()) {

            case R.id.rate_app_btn:

                rateApp();

                break;

            case R.id.share_app_btn:

                shareApp();

                break;

            case R.id.more_app_btn:

                openMoreApps();

                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Up is routed through onBackPressed so it also finishes the activity and tries
                // the interstitial.
                onBackPressed();

                return true;

            case R.id.action_notification:

                startActivity(new Intent(this, ActivityNotifications.class));

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        if ("YOUR_INTERSTITIAL_AD_UNIT_ID" != null && "YOUR_INTERSTITIAL_AD_UNIT_ID".length() > 0) {

            if (interstitialAd == null) {

                interstitialAd = new InterstitialAd(this);

                interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            }

            if (!interstitialRequested) {

                if (MyApplication.getInstance().isNetworkConnected()) {

                    interstitialRequested = true;

                    AdRequest.Builder request = new AdRequest.Builder();

                    interstitialAd.loadAd(request.build());

                }

            }

        }

        // Reloaded on every resume, so coming back from ActivityNotifications, which zeroes the
        // count, clears the badge. Before the menu exists the update is skipped, and
        // onCreateOptionsMenu applies it later.
        loadNotificationCount();

        updateNotificationBadge();

    }

}
