/*
 * Lists stored push notifications, deletes one when it is swiped right, and keeps an on/off
 * preference for notifications. refresh reloads the list from DatabaseManager, clears OneSignal's
 * shown notifications and the launcher icon count, and zeroes the "new_notifications" count that
 * ActivityMain shows on its badge. refresh runs in onCreate, on every onResume, and when a
 * broadcast with the application's notification action arrives. The receiver for that broadcast is
 * registered in onResume and unregistered in onPause, so it only runs while the screen is in the
 * foreground.
 */
package com.dalridex.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;
import com.onesignal.shortcutbadger.ShortcutBadger;
import com.dalridex.adapter.NotificationAdapter;
import com.dalridex.database.DatabaseManager;
import com.dalridex.helper.MyApplication;
import com.dalridex.models.PushNotification;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import iphone.ringtones.download.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityNotifications extends AppCompatActivity {

    private DragListView dragList;
    private TextView emptyText, titleText;
    private DatabaseManager database;
    private BroadcastReceiver receiver;
    /**
     * Each notification is paired with its position when the list was built; swipe handling finds
     * the row again through this Pair.
     */
    private ArrayList<Pair<Long, PushNotification>> notifications;
    /**
     * Limits the swipe hint to one toast per activity instance, even though refresh runs many
     * times.
     */
    private boolean toastShown = false;

    /**
     * Uses a 12-hour hour field with no AM/PM marker, in the default time zone, so 13:05 and 01:05
     * both print as 01:05.
     */
    private String formatDate(long time) {

        Date date = new Date(time);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd hh:mm");

        return sdf.format(date);

    }

    private void refresh() {

        // Clearing these on every refresh means that viewing this screen counts as having seen all
        // notifications.
        OneSignal.clearOneSignalNotifications();

        ShortcutBadger.applyCount(getApplicationContext(), 0);

        notifications = new ArrayList<>();

        ArrayList<PushNotification> pushNotificationsList = database.getPushNotifications();

        for (int i = 0; i < pushNotificationsList.size(); i++) {

            PushNotification notification = pushNotificationsList.get(i);

            // Stores the formatted time in each notification's extra field, overwritten on every
            // refresh.
            notification.setExtra(formatDate(notification.getTime()));

            notifications.add(new Pair<Long, PushNotification>((long) i, notification));

        }

        updateEmptyView();

        setupList();

        if (pushNotificationsList.size() > 0 && !toastShown) {

            toastShown = true;

            Toast.makeText(ActivityNotifications.this, getResources().getString(R.string.swipe_right_to_delete_notification),

                    Toast.LENGTH_LONG).show();

        }

        // The count written here is the one ActivityMain reads in onResume; apply() saves it in
        // the background.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("new_notifications", 0);

        editor.apply();

    }

    private void updateEmptyView() {

        if (notifications.size() > 0) {

            emptyText.setVisibility(View.GONE);

        } else {

            emptyText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * A new adapter is built on every refresh. Dragging is turned off, so swiping is the only
     * gesture left.
     */
    private void setupList() {

        NotificationAdapter listAdapter = new NotificationAdapter(ActivityNotifications.this, notifications, R.layout.notification_item_list, R.id.icon, false);

        dragList.setAdapter(listAdapter, true);

        dragList.setCanDragHorizontally(false);

        dragList.setDragEnabled(false);

    }

    /**
     * Shows a toast instead of crashing when no installed app can open the URL.
     */
    public void openUrl(String key, String url) {

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, getResources().getString(R.string.no_app_error), Toast.LENGTH_LONG).show();

            e.printStackTrace();

        }

    }

    @Override
    public void onBackPressed() {

        if (!MyApplication.getInstance().isMainActivityStarted()) {

            startActivity(new Intent(ActivityNotifications.this, ActivityMain.class));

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

            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        setContentView(R.layout.notification_activity);

        if (actionBar != null) {

            View titleView = actionBar.getCustomView();

            titleText = (TextView) titleView.findViewById(R.id.title);

            titleText.setText(R.string.title_activity_notifications);

        }

        dragList = (DragListView) findViewById(R.id.list_view);

        emptyText = (TextView) findViewById(R.id.default_text);

        dragList.getRecyclerView().setVerticalScrollBarEnabled(true);

        dragList.setLayoutManager(new LinearLayoutManager(ActivityNotifications.this));

        database = new DatabaseManager(ActivityNotifications.this);

        // onResume calls refresh again right after this, so the list is loaded twice on first
        // start.
        refresh();

        dragList.setSwipeListener(new ListSwipeHelper.OnSwipeListener() {

            @Override
            public void onItemSwipeStarted(ListSwipeItem item) {

                // Only right swipes are allowed, which is the one direction onItemSwipeEnded acts
                // on.
                item.setSupportedSwipeDirection(ListSwipeItem.SwipeDirection.RIGHT);

            }

            @Override
            public void onItemSwipeEnded(ListSwipeItem item, ListSwipeItem.SwipeDirection result) {

                if (result == ListSwipeItem.SwipeDirection.RIGHT) {

                    // The item tag is the Pair built in refresh; the adapter maps it back to its
                    // current position.
                    Pair pos = (Pair) item.getTag();

                    int position = dragList.getAdapter().getPositionForItem(pos);

                    assert notifications.get(position).second != null;

                    // The id string is parsed as an int, so a non-numeric id throws
                    // NumberFormatException before the row is removed.
                    database.deletePushNotification(Integer.parseInt((notifications.get(position).second).getId()));

                    dragList.getAdapter().removeItem(position);

                    updateEmptyView();

                }

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_notifications, menu);

        MenuItem item = menu.findItem(R.id.action_switch);

        Switch menuSwitch = (Switch) item.getActionView().findViewById(R.id.switch_for_menu);

        // Treated as on when the preference has never been set.
        boolean checked = MyApplication.getInstance().getPreferences().getBoolean("notification_on_or_off", true);

        menuSwitch.setChecked(checked);

        menuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int msg = isChecked ? R.string.notifications_turned_on : R.string.notifications_turned_off;

                Toast.makeText(ActivityNotifications.this, getResources().getString(msg),

                        Toast.LENGTH_SHORT).show();

                // commit() saves the flag synchronously each time the switch changes.
                MyApplication.getInstance().getPreferencesEditor().putBoolean("notification_on_or_off", isChecked).commit();

            }

        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                onBackPressed();

                break;

        }

        // Up is handled by onBackPressed, and the item is still passed on to super.
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {

        // receiver is null until the first onResume; unregistering comes before super.onPause().
        if (receiver != null) unregisterReceiver(receiver);

        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();


        // A new receiver is made on each resume, so each registerReceiver pairs with exactly one
        // unregister in the next onPause.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                refresh();

            }

        };

        refresh();

        IntentFilter intentFilter = new IntentFilter(MyApplication.getInstance().notificationAction);

        registerReceiver(receiver, intentFilter);

    }

}
