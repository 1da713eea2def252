/*
 * Tests ActivityPlay as reached from the home list: playback, volume, track navigation, seeking
 * and sharing. It also covers the set-as options with their permission and settings-write steps,
 * the contact picker, the hand-off to the editor, the settings switch and the ad area. setUp gives
 * every media source a length of 30 seconds and routes media store inserts to MediaStoreProvider,
 * so copies, inserted values and returned URIs can be checked. openFromHome opens the player with
 * the very intent a tapped row sends, and tearDown uses the controller field to close whichever
 * player a test left open.
 */
package com.dalridex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audiolib.AudioEditActivity;
import com.dalridex.activities.ActivityMain;
import com.dalridex.activities.ActivityPlay;
import com.dalridex.models.RingtoneItem;
import com.dalridex.helper.VerticalSeekBar;
import com.dalridex.settings.settingsActivityRingtones;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import iphone.ringtones.download.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Tests that close the player themselves set this to null, so tearDown does not close it a
     * second time.
     */
    private ActivityController<ActivityPlay> controller;
    private ActivityPlay play;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        app = (Application) TestSupport.app();
        shadowApp = shadowOf(app);
        // A duration of 30000 ms and no preparation delay, so playback starts at once and
        // percentages turn into exact times: 40 percent is 12000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Registered for each test, so set-as inserts land in the provider below.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /**
     * The device's media store as it is for an app that targets SDK 28 (legacy storage): it
     * takes the file path in _data. Robolectric's own media store refuses _data, as for newer
     * targets.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The values of every insert, in order; tests read the last one, or the first when there
         * is a single insert.
         */
        final java.util.List<ContentValues> inserted = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * The URI returned by the latest insert. Its id is the insert count, so the third insert
         * returns the table URI with 3 appended.
         */
        Uri last;

        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return last = android.content.ContentUris.withAppendedId(uri, inserted.size());
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with no inserts.
     */
    private final MediaStoreProvider mediaStore = new MediaStoreProvider();

    @After
    public void tearDown() {
        // Pause, stop and destroy end the activity's progress thread and player between tests.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Taps the home list's row and opens the player with the intent the home screen sends. */
    private void openFromHome(int row) {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.recycler_list_view)).getChildAt(row).findViewById(R.id.content_view).performClick();
        // The intent taken from the queue carries the index and tracks that the row sent.
        controller = Robolectric.buildActivity(ActivityPlay.class, shadowApp.getNextStartedActivity()).setup();
        play = controller.get();
    }

    private MediaPlayer player() throws Exception {
        // Reads ActivityPlay's private player field.
        return TestSupport.field(play, "player");
    }

    private String title() {
        return ((TextView) play.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    private int playIcon() {
        // Compares the icon by the resource it was made from, so the mipmap ids can be checked
        // directly.
        return shadowOf(((ImageView) play.findViewById(R.id.play_btn_icon)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        play.findViewById(id).performClick();
    }

    @Test
    public void openingASongPlaysItAtTheStoredVolumeAndThePlayButtonToggles() throws Exception {
        // 40 on the 0..100 scale becomes a player volume of 0.4.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("volume_key", 40).commit();
        // Row 5 opens Classic Ring, the song at tracks index 5, and it plays at once.
        openFromHome(5);

        assertTrue(player().isPlaying());
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001);
        assertEquals("Classic Ring", title());
        assertEquals(R.mipmap.pause_icon, playIcon());

        click(R.id.play_btn);
        assertFalse(player().isPlaying());
        assertEquals(R.mipmap.play_icon, playIcon());
        click(R.id.play_btn);
        assertTrue(player().isPlaying());
        assertEquals(R.mipmap.pause_icon, playIcon());

        // Closing the screen ends the progress thread and releases the player.
        MediaPlayer player = player();
        // The thread that moves the seek bar must stop once the screen is destroyed; join waits at
        // most 2 seconds for it.
        Thread progress = TestSupport.field(play, "progressThread");
        assertTrue(progress.isAlive());
        controller.pause().stop().destroy();
        controller = null;
        progress.join(2000);
        assertFalse(progress.isAlive());
        // END is the player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aStoredVolumeOutOfRangeIsClampedAndTimesFormat() throws Exception {
        // 150 becomes 1.0 and, below, -5 becomes 0, so the stored percentage is held within
        // 0..100.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("volume_key", 150).commit();
        openFromHome(0);
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0.001);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("volume_key", -5).commit();
        // The key changes while the player is open, and moving to the next song applies the new
        // value, so the volume is read again for each song.
        click(R.id.next_btn);
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0.001);

        // Minutes and two-digit seconds: 65000 ms is 1 min 5 s.
        assertEquals("1:05", play.formatTime(65000));
        // 3723000 ms is 1 h 2 min 3 s; when hours are shown, the minutes are not padded.
        assertEquals("1:2:03", play.formatTime(3723000));
    }

    @Test
    public void nextAndPreviousWrapAtBothEndsAndSkipTheAdRows() throws Exception {
        // Rows 0 to 3 are songs, 4 is an ad, 5 to 8 are songs, 9 is an ad, and 10 and 11 are
        // songs. From row 3, next skips row 4 to reach row 5, and previous goes back to 3. Three
        // more reach row 0, one more wraps to row 11, and next from there wraps to row 0.
        openFromHome(3);

        click(R.id.next_btn);
        assertEquals("Classic Ring", title());
        click(R.id.previous_btn);
        assertEquals("Sea Waves", title());
        for (int i = 0; i < 3; i++) click(R.id.previous_btn);
        assertEquals("Morning Bell", title());
        click(R.id.previous_btn);
        assertEquals("Quiet Night", title());
        // After wrapping, the new song keeps playing.
        assertTrue(player().isPlaying());
        click(R.id.next_btn);
        assertEquals("Morning Bell", title());

        // Nine songs: the rows end song 8, ad 9, song 10. Next on row 8 skips the ad to the last.
        ArrayList<RingtoneItem> nineSongs = new ArrayList<>((ArrayList<RingtoneItem>) play.getIntent().getSerializableExtra("tracks"));
        // Removing the last entry, Quiet Night, leaves song, ad and song at rows 8, 9 and 10.
        nineSongs.remove(11);
        assertFalse(nineSongs.get(9).isSong());
        // The old player is closed before the new one is built, so only one plays; the field then
        // holds the new controller for tearDown.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ActivityPlay.class, new Intent(app, ActivityPlay.class)
                .putExtra("index", 8).putExtra("tracks", nineSongs)).setup();
        play = controller.get();
        assertEquals("Quick Drum", title());
        click(R.id.next_btn);
        assertEquals("Happy Whistle", title());
        // Next from the last song wraps to row 0.
        click(R.id.next_btn);
        assertEquals("Morning Bell", title());
    }

    @Test
    public void draggingTheSeekBarSeeksAndTheBarFollowsTheTrack() throws Exception {
        openFromHome(0);
        SeekBar seekBar = play.findViewById(R.id.seek_bar);

        // Calls the bar's listener as a user drag to 40 percent would, which seeks to 12000 ms of
        // the 30 second track once the posted work runs.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40, true);
        ShadowLooper.idleMainLooper();
        assertEquals(12000, player().getCurrentPosition());

        // Advancing the main looper 6 seconds plays 6 more seconds: 18000 of 30000 ms is 60
        // percent and shows as 0:18.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        // Polled because a separate progress thread moves the bar.
        assertTrue(TestSupport.waitFor(() -> seekBar.getProgress() == 60));
        assertEquals("0:18", ((TextView) play.findViewById(R.id.current_time)).getText().toString());
        assertEquals("0:30", ((TextView) play.findViewById(R.id.total_time)).getText().toString());
    }

    @Test
    public void theVolumeDialogChangesTheVolumeWhileDraggingAndStoresItOnRelease() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("volume_key", 30).commit();
        openFromHome(0);

        // Opens the volume dialog from the menu; its bar starts at the stored 30.
        shadowOf(play).clickMenuItem(R.id.action_volume_control);
        VerticalSeekBar volume = ShadowDialog.getLatestDialog().findViewById(R.id.volume_control);
        assertEquals(30, volume.getProgress());

        // Gives the bar an inner height of exactly 200 pixels, so touch heights turn into round
        // shares.
        volume.layout(0, 0, 40, 200 + volume.getPaddingTop() + volume.getPaddingBottom());
        // 50 pixels below the top padding is a quarter of the way down: share 0.75, progress 75
        // and player volume 0.75, while the stored key stays at 30 until release.
        float quarterDown = volume.getPaddingTop() + 50;
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, quarterDown, 0));
        assertEquals(75, volume.getProgress());
        assertEquals(0.75f, shadowOf(player()).getLeftVolume(), 0.001);
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app).getInt("volume_key", 0));

        // A y of -40 lies above the bar, so the share is held at 1 and the progress at 100.
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, -40, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, -40, 0));
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0.001);
        // Only the up event stores the value, here 100.
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(app).getInt("volume_key", 0));
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        openFromHome(0);

        click(R.id.share_btn);

        // The chooser's wrapped intent carries the store link as its text.
        Intent share = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps set-as with storage granted and may-write-settings given, then picks an option. */
    private void setAs(int option) {
        // Granted before the tap, so no storage request is made.
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.set_as_btn);
        // Items by index: 0 ringtone, 1 notification, 2 alarm, 3 contact ringtone and 4 edit, as
        // the tests below use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private static byte[] asset(Context context, String name) throws Exception {
        // Reads a bundled song from assets/ringtones by its file name without the extension.
        try (InputStream in = context.getAssets().open("ringtones/" + name + ".mp3")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void setAsRingtoneNotificationOrAlarmCopiesTheSongAndMakesItTheDefault() throws Exception {
        openFromHome(5);
        // The three arrays line up by option index: the option's system setting, its media store
        // flag and its toast.
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        String[] toasts = {"Set as ringtone", "Set as notification sound", "Set as alarm sound"};

        for (int option = 0; option < 3; option++) {
            setAs(option);

            // Each pick inserts once, so the last insert belongs to the option just picked.
            ContentValues inserted = mediaStore.inserted.get(mediaStore.inserted.size() - 1);
            // _data holds the copy's absolute path.
            File copy = new File(inserted.getAsString(MediaStore.MediaColumns.DATA));
            // Copies go to a ringtones folder at the top of external storage.
            assertEquals(new File(Environment.getExternalStorageDirectory(), "ringtones"), copy.getParentFile());
            // The copy must match the bundled file byte for byte.
            assertArrayEquals(asset(app, "classic_ring"), Files.readAllBytes(copy.toPath()));
            assertTrue(inserted.getAsBoolean(flags[option]));
            // The system default for that kind of sound becomes the URI the media store returned
            // for the copy.
            assertEquals(mediaStore.last.toString(), Settings.System.getString(app.getContentResolver(), settings[option]));
            assertEquals(toasts[option], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutMayWriteSettingsThatPageOpensAndIsCheckedAgainOnReturn() {
        openFromHome(0);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for write-settings makes the check report that this app lacks the
        // permission.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(R.id.set_as_btn);
        // Opened for a result, with this package as data, so the settings page opens on this app.
        Intent page = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());

        // Returning while still refused only shows the toast and opens no options.
        shadowOf(play).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals("Permission to change system settings is required", ShadowToast.getTextOfLatestToast());

        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Now allowed, so the activity checks again on return and shows the options. The mode and
        // the result code change together here, so the test does not tell which of the two the
        // activity goes by.
        shadowOf(play).receiveResult(page, Activity.RESULT_OK, null);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(options.isShowing());
        // The dialog lists exactly the ringtone_options array, in order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.ringtone_options)),
                Arrays.asList(shadowOf(options).getItems()).stream().map(CharSequence::toString).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void permissionResultsRefusedShowTheirToasts() {
        openFromHome(0);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Request codes 1 and 2 choose the toasts whatever permissions the arrays name, and
        // refusing them keeps the screen open.
        play.onRequestPermissionsResult(1, storage, denied);
        assertEquals("Permission to change system settings is required", ShadowToast.getTextOfLatestToast());
        play.onRequestPermissionsResult(2, storage, denied);
        assertEquals("Permission to read contacts is required", ShadowToast.getTextOfLatestToast());
        assertFalse(play.isFinishing());

        click(R.id.set_as_btn);
        // 125 is the storage request that the set-as tap makes while storage is not yet granted.
        assertEquals(125, shadowOf(play).getLastRequestedPermission().requestCode);
        play.onRequestPermissionsResult(125, storage, denied);
        assertEquals("Storage permission is required to set a ringtone", ShadowToast.getTextOfLatestToast());
        // Refusing storage shows its toast and closes the player.
        assertTrue(play.isFinishing());
    }

    /** The phone's contacts: one phone number row and its contact. */
    public static class Contacts extends ContentProvider {
        ContentValues updated;
        Uri updatedUri;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A lookup by number finds contact 7 only for the number of the phone row; any other
            // number gives an empty cursor.
            if (uri.getPath().startsWith("/phone_lookup/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY});
                if (uri.getLastPathSegment().equals("555-0100")) contact.addRow(new Object[]{7L, "lookup7"});
                return contact;
            }
            // Every other query, such as reading the picked phone row, returns that single number.
            MatrixCursor phone = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            phone.addRow(new Object[]{"555-0100"});
            return phone;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Keeps the last update, so the test can see which contact received which ringtone.
            updatedUri = uri;
            updated = values;
            return 1;
        }
    }

    @Test
    public void contactRingtoneAsksForContactsThenGivesThePickedContactTheCopy() {
        Contacts contacts = new Contacts();
        // Registered before the player opens, so its contact queries reach this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        openFromHome(0);

        // Picking a contact ringtone without contacts access first asks for it under request code
        // 2.
        setAs(3);
        assertEquals(2, shadowOf(play).getLastRequestedPermission().requestCode);
        shadowApp.grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Granting access and then delivering the result lets the activity go on to the contact
        // picker.
        play.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent picker = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(play).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));

        // The update goes to the contact's lookup URI, built from its id and lookup key.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "lookup7"), contacts.updatedUri);
        assertEquals(mediaStore.last.toString(), contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // This test's only insert, the copy, is flagged as a ringtone.
        assertTrue(mediaStore.inserted.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The contact update also carries the copy's MIME type.
        assertEquals("audio/mp3", contacts.updated.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Set as the ringtone of 555-0100", ShadowToast.getTextOfLatestToast());

        // Contacts access is granted now, so the picker opens without asking again.
        setAs(3);
        shadowOf(play).receiveResult(shadowOf(play).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("No contact was selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensTheAudioEditorWithTheCopy() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("volume_key", 55).commit();
        openFromHome(2);

        setAs(4);

        Intent edit = shadowApp.getNextStartedActivity();
        assertEquals(AudioEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives a path to a copy that exists on disk.
        assertTrue(new File(edit.getStringExtra("file_name_to_edit")).isFile());
        assertEquals("bird_song", edit.getStringExtra("title"));
        // The stored volume is passed on to the editor unchanged.
        assertEquals(55, edit.getIntExtra("volume", 0));
        Activity editor = Robolectric.buildActivity(AudioEditActivity.class, edit).setup().get();
        // The editor shows the title it received.
        assertTrue(TestSupport.text(editor.getWindow().getDecorView()).contains("bird_song"));
    }

    @Test
    public void settingsSwitchTurnsPushNotificationsOff() throws Exception {
        openFromHome(0);

        shadowOf(play).clickMenuItem(R.id.action_settings);
        Intent intent = shadowApp.getNextStartedActivity();
        settingsActivityRingtones settings = Robolectric.buildActivity(settingsActivityRingtones.class, intent).setup().get();
        android.preference.SwitchPreference onOff = (android.preference.SwitchPreference) settings.findPreference("notification_on_or_off");
        // The switch starts on.
        assertTrue(onOff.isChecked());
        // Turning it off is saved at once, before any notification arrives.
        onOff.setChecked(false);

        // With the switch off, delivery is expected to be refused.
        assertFalse(OneSignal.deliver(new OSNotification()));
    }

    @Test
    public void theAdShowsWithNetworkAndTheIconRowWithout() {
        openFromHome(0);
        // After fresh() the network counts as up, so the ad area shows and the icon row is hidden.
        assertEquals(View.VISIBLE, play.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.icon_layout).getVisibility());

        TestSupport.offline();
        // Built with no intent extras, so the choice between the ad area and the icon row does not
        // depend on a track being given.
        ActivityPlay offline = Robolectric.buildActivity(ActivityPlay.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.icon_layout).getVisibility());
    }
}
