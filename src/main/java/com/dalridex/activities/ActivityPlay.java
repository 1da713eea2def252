/*
 * Plays ringtone clips bundled in the app's assets, one track at a time from a list passed in the
 * launching intent, and lets the user make the current clip the default ringtone, notification or
 * alarm sound, a contact's ringtone, or open it in an audio editor. onCreate builds a MediaPlayer
 * and calls startPlayback, which replaces the player for each track. A single background thread,
 * started from onPrepared, polls the current player and posts position and time text to the UI
 * thread. The set-as flow is a chain of callbacks: storage permission, then the write-settings
 * screen on M and up, then an options dialog whose chosen position drives onOptionChosen, which
 * copies the asset to external storage before registering it with MediaStore. A volume preference,
 * kept as 0–100 in shared preferences, is applied to each new player and passed to the editor.
 */
package com.dalridex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.audiolib.AudioEditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalridex.models.RingtoneItem;
import com.dalridex.helper.MyApplication;
import com.dalridex.helper.VerticalSeekBar;
import com.dalridex.settings.settingsActivityRingtones;

import iphone.ringtones.download.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the player callbacks itself, so each MediaPlayer it creates registers this activity
 * for completion and preparation events.
 */
public class ActivityPlay extends AppCompatActivity  implements  MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer player;
    private SeekBar seekBar;
    private  TextView currentTimeView,  totalTimeView;
    private  ImageView playIcon ;
    private int screenWidth;
    /**
     * Request code for the storage permission. onRequestPermissionsResult switches on it, so it
     * must stay distinct from the codes 1 and 2 handled there.
     */
    private final int storagePermissionRequest = 125;
    private AdView adView;
    private boolean adShown = false;
    /**
     * Set by onPause only when the player was actually playing, and consumed by onResume to
     * restart playback. It is cleared in onCreate and after resuming.
     */
    private boolean wasPlayingBeforePause = false;
    /**
     * filePath and trackTitle carry the copied file and its name across the contact picker round
     * trip. onOptionChosen fills them before launching the picker, and setContactRingtone reads
     * them when the result comes back.
     */
    private String filePath = "";
    private CharSequence trackTitle = "";
    private int startPosition = 0;
    private final String ringtoneDir = "ringtones";
    private TextView titleView;
    private ArrayList<RingtoneItem> tracks;
    /**
     * Position in tracks of the clip now loaded. It starts at -1 and is replaced by the "index"
     * extra when the intent has extras. playNext and playPrevious move it, and startPlayback reads
     * it.
     */
    private int trackIndex;
    private LinearLayout iconLayout;
    private final int ringtoneOption = 1;
    private final int notificationOption = 2;
    private final int alarmOption = 1;
    private final int contactOption = 2;
    /**
     * firstOption to fourthOption match the item positions of the options dialog as passed to
     * onOptionChosen: 0 ringtone, 1 notification, 2 alarm, 3 contact. Any other position opens the
     * editor.
     */
    private final int firstOption = 0;
    private final int secondOption = 1;
    private final int thirdOption = 2;
    private final int fourthOption = 3;
    private final int fifthOption = 4;
    /**
     * Used when no volume has been saved yet. Through volumeFromProgress it maps to full playback
     * volume 1.0.
     */
    private final int defaultVolume = 100;

    /**
     * Reads the saved volume as an int from 0 to 100, the range of the volume dialog's slider.
     * startPlayback and openAudioEditor both read it here, so a change to the key must also be
     * made in showVolumeDialog.
     */
    private int  getVolume(){
        return MyApplication.getInstance().getPreferences().getInt("volume_key",defaultVolume);
    }

    /**
     * The type is chosen only by the file-name suffix, and the match is case-sensitive.
     * "song.MP3", or a name with no known suffix, falls through to "audio/mpeg".
     * setContactRingtone uses it for its MediaStore row.
     */
    private String getMimeType(String filePath){
        if(filePath.endsWith(".mp3")){
            return "audio/mp3";
        }else if(filePath.endsWith(".m4a")){
            return "audio/mp4a-latm";
        }else if(filePath.endsWith(".wav")){
            return "audio/wav";
        }
        return "audio/mpeg";
    }


    /**
     * The polling thread calls this, and views may only be changed on the UI thread, so the
     * updates are posted there with runOnUiThread.
     */
    private void updateProgress(final int progress, final String currentTime, final String totalTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
                currentTimeView.setText(currentTime);
                totalTimeView.setText(totalTime);
            }
        });
    }

    /**
     * Registers the copied file in MediaStore as a ringtone and makes it the device default, which
     * needs the write-settings access the set-as chain obtains first. The row for the same path is
     * deleted first, so repeated runs don't leave several rows for one file before the insert
     * returns the new content Uri. Any exception, such as a missing permission, is swallowed, and
     * then no toast appears.
     */
    private void setAsRingtone(File k) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "Ring");
            values.put(MediaStore.MediaColumns.SIZE, k.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "any");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{k.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(this, getResources().getString(R.string.ringtone_toast), Toast.LENGTH_LONG).show();
        } catch (Exception E) {
        }
    }

    /**
     * The asset is copied in 1 KB chunks until read returns -1 at end of stream. Both streams are
     * closed on every path. Errors are swallowed, so callers must check the target file themselves.
     */
    private void copyAsset(String filename, String to) {
        // The target is opened with FileOutputStream, which replaces any existing file at that
        // path.
        try (InputStream in = getAssets().open(filename);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[1024];

            int size = 0;

            BufferedInputStream bin = new BufferedInputStream(in,
                    1024);

            while ((size = bin.read(buffer, 0, 1024)) != -1) {
                // read and write

                out.write(buffer, 0, size);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Same steps as setAsRingtone, but the row is flagged IS_NOTIFICATION and the default
     * notification sound is changed. Delete-then-insert again replaces any row made earlier for
     * that path.
     */
    private void setAsNotification(File k) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "Ring");
            values.put(MediaStore.MediaColumns.SIZE, k.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "any");
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{k.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(this, getResources().getString(R.string.notification_toast), Toast.LENGTH_LONG).show();
        } catch (Exception E) {
        }
    }



    /**
     * Passes the file path, title and saved volume (0–100) to AudioEditActivity as intent extras.
     * These extra keys are the contract with that activity.
     */
    private void openAudioEditor(String filePath, String title) {
        Intent intent = new Intent(this,AudioEditActivity.class);
        intent.putExtra("was_get_content_intent", false);
        intent.putExtra("file_name_to_edit", Uri.parse(filePath).toString());
        intent.putExtra("title", title);
        intent.putExtra("volume", getVolume());
        startActivity(intent);
    }
    private boolean hasPermission(String permission){
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * option is the dialog item position. The asset ringtones/<fileName>.mp3 is copied to a new
     * file named by the current time (pattern yyyyMMdd-HHmmss) in a ringtones folder on external
     * storage. So each choice makes a new file, and a second choice within the same second
     * overwrites the first. The handlers run only if the copy left a file behind, since copyAsset
     * reports no errors.
     */
    private void onOptionChosen(int option){

        // Nothing happens when the activity got no track list.
        if(tracks != null){
            // Requires trackIndex to be a valid position in tracks.
            RingtoneItem item = tracks.get(trackIndex);
            if (item != null) {
                String trackName = item.getFileName() + ".mp3";
                String fileName = ringtoneDir + File.separator + trackName;
                Calendar c = Calendar.getInstance();
                String date = new SimpleDateFormat("yyyyMMdd-HHmmss",Locale.getDefault())
                        .format(c.getTime());
                File f = new File(Environment.getExternalStorageDirectory()
                        + File.separator + ringtoneDir);
                // If the folder is missing and can't be created, the choice is dropped without any
                // feedback.
                if(!f.exists() && !f.mkdirs()){
                    return ;
                }
                String f1 = Environment.getExternalStorageDirectory()
                        + File.separator + ringtoneDir + File.separator + date
                        + ".mp3";
                copyAsset(fileName, f1);
                File k = new File(f1);
                if (k.exists()) {
                    if (option == firstOption) {
                        setAsRingtone(k);
                    } else if (option == secondOption) {
                        setAsNotification(k);
                    } else if (option == thirdOption) {
                        setAsAlarm(k);
                    }
                    else if (option == fourthOption) {
                        // The contact flow is asynchronous, so the file and title are kept in
                        // fields for setContactRingtone, which runs from onActivityResult after
                        // the picker returns.
                        filePath = f1;
                        trackTitle = item.getFileName();
                        startPosition = 0;
                        pickContact();
                    } else {
                        openEditor(k);
                    }
                }
            }
        }
    }

    /**
     * Runs with the picker's result. The returned Uri points at a phone data row, whose NUMBER
     * column gives the number. That number is looked up again through PhoneLookup to get the
     * contact's _ID and LOOKUP_KEY, which form the lookup Uri the update targets. The copied file
     * is then inserted into MediaStore as a ringtone, and its content Uri is written to the
     * contact's CUSTOM_RINGTONE. Relies on filePath and trackTitle set by onOptionChosen. Any
     * exception ends the method silently.
     */
    private void setContactRingtone(Intent intent){
        if(intent != null){
            try {
                ContentResolver contentResolver = getContentResolver();
                if (contentResolver != null) {
                    Uri contactUri = intent.getData();
                    if (contactUri != null) {

                        Cursor cursor = contentResolver.query(contactUri, null, null,
                                null, null);
                        if (cursor != null) {
                            // The picked Uri identifies a single phone row, so only the first row
                            // is read.
                            cursor.moveToFirst();

                            //get contact phone number
                            int contactColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            String number = cursor.getString(contactColumn);
                            cursor.close();

                            Cursor cursor1= contentResolver.query(
                                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number),
                                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY}, null, null, null);
                            if(cursor1 != null) {
                                if(!cursor1.moveToFirst()){
                                    // The lookup matched no contact.
                                    cursor1.close();
                                    Toast.makeText(this, getResources().getString(R.string.contact_number_not_found), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Columns are read by position, matching the projection order:
                                // _ID, then LOOKUP_KEY.
                                long contactID = cursor1.getLong(0);
                                String lookupKey = cursor1.getString(1);
                                cursor1.close();

                                File f = new File(filePath);
                                ContentValues values = new ContentValues();

                                //Set Phone Ringtone
                                Uri uri = ContactsContract.Contacts.getLookupUri(contactID, lookupKey);
                                values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                                values.put(MediaStore.MediaColumns.TITLE, trackTitle.toString());
                                values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(filePath));
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                                Uri newUri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath()), values);
                                // The contact is updated only when MediaStore accepted the insert.
                                // Otherwise the user sees nothing.
                                if(newUri != null) {
                                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                                    contentResolver.update(uri, values, null, null);
                                    Toast.makeText(this, getResources().getString(R.string.file_set_at_contact_ringtone,number), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * Same delete-then-insert steps as setAsRingtone, with IS_ALARM set and the default alarm
     * sound changed. The title here is "Ring1".
     */
    private void setAsAlarm(File k) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "Ring1");
            values.put(MediaStore.MediaColumns.SIZE, k.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "any");
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{k.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
            Toast.makeText(this, getResources().getString(R.string.alarm_toast), Toast.LENGTH_LONG).show();
        } catch (Exception E) {
        }
    }

    /**
     * Converts a 0–100 preference or slider value to the 0.0–1.0 range that MediaPlayer.setVolume
     * takes, clamping values out of range. 75 gives 0.75, 130 gives 1.0 and -5 gives 0.0.
     */
    private float volumeFromProgress(int progress){
        float volume = progress / 100f;
        if(volume < 0){
            volume = 0f;
        }else if(volume > 1){
            volume = 1f;
        }
        return volume;
    }

    /**
     * The editor title comes from the current track if it is a song, otherwise from the next
     * track if that one is. Failing both, it is empty.
     */
    private void openEditor(File k) {
        // Any exception, such as a trackIndex outside the list, means the editor is not opened.
        try {
            String title = "";
            if(tracks.get(trackIndex).isSong()){
                title = tracks.get(trackIndex).getFileName();
            }else{
                int index = trackIndex + 1 ;
                if( index < tracks.size() && tracks.get(index).isSong()){
                    title = tracks.get(index).getFileName();
                }
            }
            openAudioEditor(k.getAbsolutePath(), title);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the ad view in place of the icon row and requests a new ad, but only while a network
     * is connected. It is called on every track change, on resume and in onCreate, so a fresh ad
     * request goes out each time.
     */
    private void showAd(){
        if (adView != null && MyApplication.getInstance().isNetworkConnected() &&
                "YOUR_AD_UNIT_ID" != null && "YOUR_AD_UNIT_ID".length() > 0) {

            iconLayout.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            adShown = true;
            try{
                adView.loadAd(new AdRequest.Builder()
                        .build());
            }catch(Exception e){
            }
        }
    }

    /**
     * First step of the set-as chain. Without storage write permission, it asks for it under
     * request code 125 and onRequestPermissionsResult continues the chain. With the permission, it
     * goes straight to requestWriteSettings.
     */
    private  void requestStoragePermission(){
        List<String> permissions = new ArrayList<>();

        if(!hasStoragePermission()){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    storagePermissionRequest);
        }else{
            requestWriteSettings();
        }
    }

    private void requestWriteSettings(){
        // On M and up , we have to ask the system permission to change system options
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canWriteSettings()) {
            // In M and up, before the settings can be written, this permission must be granted in the system preferences.
            // This launches a page for the user to allow this modification.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            try {
                // Request code 1 routes the user's return to onActivityResult, which checks
                // canWriteSettings again before showing the options.
                startActivityForResult(intent, 1);
            }catch (Exception e){
            }
        } else {
            // Anything below M just work, or M and up if we already have permission
            showOptions();
        }
    }

    /**
     * Single entry point into the options dialog for both permission paths.
     */
    private void showOptions(){
        showOptionsDialog();
    }

    /**
     * Shares, through the system chooser, a text message with the app name as subject and a store
     * listing URL built from this package name.
     */
    private  void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getApplicationInfo().packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share App"));
    }

    /**
     * The icon shows the action the next tap will perform: play while paused, pause while playing.
     */
    private void togglePlayPause(){
        if(player.isPlaying()){
            player.pause();
            playIcon.setImageResource(R.mipmap.play_icon);
        }else{
            player.start();
            playIcon.setImageResource(R.mipmap.pause_icon);
        }
    }

    /**
     * This wraps to the first track after the last one. It skips at most one ad row's
     * placeholder. If both candidates are placeholders, the current track keeps playing. For
     * example, with 5 tracks and trackIndex 4, it tries index 0.
     */
    private void playNext(){
        showAd();
        if(tracks != null) {
            int lastIndex = tracks.size() > 0 ? tracks.size() - 1 : 0;

            int index = trackIndex + 1;
            if(trackIndex >= lastIndex){
                index = 0;
            }
            if(tracks.get(index).isSong()){
                trackIndex = index;
                startPlayback();
            }else if((index + 1) <= lastIndex && tracks.get(index + 1).isSong()){
                trackIndex = index + 1;
                startPlayback();
            }
        }
    }

    /**
     * This wraps to the last track before the first one and skips at most one ad row's
     * placeholder. If neither candidate is a song, nothing changes.
     */
    private void playPrevious(){
        showAd();
        if(tracks != null){
            // From position 0 it wraps to the last index. With 5 tracks it tries 4, then 3.
            int index = trackIndex - 1;
            if(trackIndex <= 0){
                index = tracks.size() - 1;
            }

            if(tracks.get(index).isSong()){
                trackIndex = index;
                startPlayback();
            }else if((index - 1) >= 0 && tracks.get(index - 1).isSong()){
                trackIndex = index - 1;
                startPlayback();
            }
        }
    }

    /**
     * Starts a new MediaPlayer for every track. The old one is released and replaced whether or
     * not it was playing, and both listeners are registered again on the new one, since onPrepared
     * is what starts the polling thread. prepare is synchronous, so this blocks the UI thread
     * until the clip is ready. Errors are logged and can leave the new player with no source
     * loaded.
     */
    private void startPlayback(){
        try {
            // The saved volume is read before the player is swapped and applied only after
            // prepare.
            float volume = volumeFromProgress(getVolume());
            if(player.isPlaying()) {
                player.stop();
                player.release();
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            }else{
                player.release();
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            }

            if(tracks != null) {
                RingtoneItem item = tracks.get(trackIndex);
                if (item != null) {
                    String fileName = item.getFileName();
                    if (titleView != null) {
                        titleView.setText(item.getEnglishName());
                    }

                    // Clips are bundled as assets under ringtones/, named by getFileName plus
                    // .mp3, and openFd needs the asset stored uncompressed. The descriptor may be
                    // closed right after setDataSource returns, because the player keeps its own
                    // reference.
                    AssetFileDescriptor descriptor = getAssets().openFd(ringtoneDir + File.separator + fileName + ".mp3");
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    player.prepare();
                    player.setVolume(volume,volume);
                    player.start();
                    playIcon.setImageResource(R.mipmap.pause_icon);
                }
            }
        } catch (Exception e) {
            if(e != null){
                Log.e("testing802",e.getMessage());
            }
        }
    }
    /**
     * Items come from the ringtone_options array resource, and the clicked position goes to
     * onOptionChosen unchanged. So the array's order must match firstOption to fourthOption, with
     * any later item opening the editor.
     */
    private void showOptionsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .setTitle(R.string.options)
                .setItems(R.array.ringtone_options, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOptionChosen(which);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * When READ_CONTACTS is missing, asks for both contacts permissions under request code 2.
     * onRequestPermissionsResult then opens the picker if the first result is granted.
     */
    private void pickContact(){
        List<String> permissions = new ArrayList<>();

        if(!hasContactsPermission()){
            permissions.add(Manifest.permission.READ_CONTACTS);
            permissions.add(Manifest.permission.WRITE_CONTACTS);
            requestPermissions(permissions, 2);
        }else{
            launchContactPicker();
        }
    }

    /**
     * Picks from phone data rows rather than contacts, so the result Uri has the NUMBER column
     * that setContactRingtone reads. Code 2 routes the result to onActivityResult.
     */
    private void launchContactPicker(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent,2);
    }


    private boolean hasContactsPermission(){
        return hasPermission(Manifest.permission.READ_CONTACTS);
    }

    private boolean hasStoragePermission(){
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Checks whether the app can write system settings (this requirement kicks off with Marshmallow).
     * Before this, it checks the WRITE_SETTINGS permission.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(this) :
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Floating volume slider anchored at the top end of the screen. Dragging changes the live
     * player volume at once. The value is saved only when the drag ends, and startPlayback and the
     * editor read it later.
     */
    private void showVolumeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.volume_control_dialog);
        Window window = dialog.getWindow();
        if(window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.END);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The layout must contain a VerticalSeekBar with this id. Its 0–100 range matches
        // volumeFromProgress and getVolume.
        VerticalSeekBar volumeSeekBar = (VerticalSeekBar)dialog.findViewById(R.id.volume_control);
        // set maximum progress
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(getVolume());
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if(fromUser) {
                    float volume = volumeFromProgress(i);
                    if(player != null) {
                        player.setVolume(volume, volume);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                MyApplication.getInstance().getPreferencesEditor().putInt("volume_key",progress).commit();
            }
        });
    }

    /**
     * Formats a duration as [h:]m:ss. Hours appear only when non-zero, and minutes are not
     * zero-padded. 65000 ms gives "1:05", and 3725000 ms splits into 1 h, 2 min and 5 s, so it
     * gives "1:2:05".
     */
    public String formatTime(long millis) {
        String output = "";
        int hours = (int) (millis/ (60 * 60 * 1000));
        int minutes = (int)((millis % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int)(((millis % (60 * 60 * 1000)) % (60 * 1000)) / 1000);

        if(hours > 0){
            output += hours + ":";
        }

        output += minutes + ":";

        output += seconds < 10 ? "0"+seconds : seconds+"";

        return output;
    }
    /**
     * Turns the list into the array ActivityCompat expects. Results arrive in
     * onRequestPermissionsResult with the same code.
     */
    public void requestPermissions(List<String> permissions, int requestCode){
        ActivityCompat.requestPermissions(this,permissions.toArray(new String[permissions.size()]),
                requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the write-settings screen opened by requestWriteSettings, and code 2 is the
        // contact picker opened by launchContactPicker.
        switch (requestCode){
            case 1:
                // Once user has changed their setting, we continue our job
                if (canWriteSettings()) {
                    showOptions();
                } else {
                    // Permission Denied
                    Toast.makeText(this, getResources().getString(R.string.write_permission_text), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // A cancelled picker or an empty result only shows a toast.
                if(resultCode == Activity.RESULT_OK && data != null){
                    setContactRingtone(data);
                }else{
                    Toast.makeText(this, getResources().getString(R.string.no_contact_was_selected), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends with finish, whatever isNotificationsEnabled returns.
        if(!(MyApplication.getInstance().isNotificationsEnabled())) {
            finish();
        }
        finish();
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the icon changes at the end of a clip. Playback does not move on to the next track.
        playIcon.setImageResource(R.mipmap.play_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);
        playIcon = (ImageView)findViewById(R.id.play_btn_icon);
        currentTimeView = (TextView)findViewById(R.id.current_time);
        totalTimeView = (TextView)findViewById(R.id.total_time);

        seekBar = (SeekBar)findViewById(R.id.seek_bar);
        adView = (AdView) findViewById(R.id.ad_layout);
        iconLayout = (LinearLayout)findViewById(R.id.icon_layout);
        // Initial layout: the ad slot replaces the icon row only when a network is connected.
        if(MyApplication.getInstance().isNetworkConnected()) {
            adView.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.GONE);
        }else{
            adView.setVisibility(View.GONE);
            iconLayout.setVisibility(View.VISIBLE);
        }

        try {
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        } catch (Exception e1) {
        }

        try {
            // Set up the action bar.
            final ActionBar actionBar = getSupportActionBar();
            if(actionBar != null){
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.titlebar_custom);
                actionBar.setDisplayHomeAsUpEnabled(true);
                View v = actionBar.getCustomView();
                titleView = (TextView)v.findViewById(R.id.title);
                titleView.setText(R.string.title_activity_play_track);
            }

        } catch (Exception e) {
        }


        try{
            // -1 marks that no position is known yet. The launching intent supplies "index" and a
            // serializable ArrayList under "tracks", and getInt returns 0 when only "index" is
            // missing.
            trackIndex = -1;
            Bundle extras = getIntent().getExtras();
            if(extras != null){
                trackIndex = extras.getInt("index");
                Serializable obj = extras.getSerializable("tracks");
                try{
                    // Generic types are erased, so this cast checks only that obj is an ArrayList.
                    // Element types are checked when items are used.
                    tracks = (ArrayList<RingtoneItem>) obj;
                }catch(Exception e){
                }
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;


            // This first player exists so that startPlayback has something to release.
            // startPlayback replaces it before loading a clip.
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if(b){
                        if(player != null) {
                            // User drags map the 0–100 bar onto the clip length with integer math.
                            // On a 30000 ms clip, 50 seeks to 15000 ms.
                            player.seekTo(player.getDuration() * i / 100);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            if ("YOUR_AD_UNIT_ID" != null && "YOUR_AD_UNIT_ID".length() > 0) {
                // Keeps the slot in step with the ad: it is shown when an ad loads and swapped
                // back to the icon row when the ad closes, and a new request goes out right after
                // a failed one.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        iconLayout.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Code to be executed when an ad request fails.
                        //Load new add even fails
                        adView.loadAd(new AdRequest.Builder()
                                .build());

                    }

                    @Override
                    public void b() {
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adView.setVisibility(View.GONE);
                        iconLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void d() {
                    }

                });
                showAd();
            }
            wasPlayingBeforePause = false;
            // Everything above runs in one try, so a failure in any earlier step skips
            // startPlayback and leaves the screen without playback.
            startPlayback();
        }catch(Exception e){
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play, menu);
        return true;
    }

    /**
     * This stops active playback, ends the polling thread and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null &&
                player.isPlaying()){
            playIcon.setImageResource(R.mipmap.play_icon);
            player.stop();
        }
        progressThread.interrupt();
        if(player != null){
            player.release();
        }
    }


    /**
     * Share and set-as pause playback first without setting wasPlayingBeforePause. So playback
     * stays paused when the user comes back from the chooser, permission or settings screens.
     */
    public void onIClick(View view){
        switch (view.getId()){
            case R.id.previous_btn:
                playPrevious();
                break;
            case R.id.next_btn:
                playNext();
                break;
            case R.id.share_btn:
                if(player.isPlaying()){
                    player.pause();
                    playIcon.setImageResource(R.mipmap.play_icon);
                }
                shareApp();
                break;
            case R.id.set_as_btn:
                if(player.isPlaying()){
                    player.pause();
                    playIcon.setImageResource(R.mipmap.play_icon);
                }
                requestStoragePermission();
                break;
            case R.id.play_btn:
                togglePlayPause();
                break;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int id = item.getItemId();

        switch (id){
            case R.id.action_volume_control:
                showVolumeDialog();
                break;
            case R.id.action_settings:
                Intent i = new Intent(this,settingsActivityRingtones.class);
                startActivity(i);
                break;
            // The up arrow behaves like Back and finishes this activity.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag records that playback should resume. It is set only when the player was
        // playing, so a clip the user paused stays paused.
        if(player != null &&
                player.isPlaying()){
            playIcon.setImageResource(R.mipmap.play_icon);
            wasPlayingBeforePause = true;
            player.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The same Thread object serves the whole activity, and a Thread can be started only once,
        // so the isAlive check keeps later preparations from starting it again.
        if(!progressThread.isAlive()) {
            progressThread.start();
        }
    }

    /**
     * One polling thread serves every player instance, because it re-reads the player field on
     * each pass and so follows the MediaPlayer that startPlayback swaps in. It wakes every 300 ms
     * and only pushes updates while something is playing. onDestroy interrupts it, which ends the
     * loop.
     */
    Thread progressThread = new Thread(new Runnable() {
        boolean stopped = false;
            @Override
            public void run() {
                // An interrupt during sleep clears the interrupt flag and throws, which is why
                // stopped is also needed. An interrupt at any other moment leaves the flag set for
                // this check.
                while(!stopped && !Thread.currentThread().isInterrupted()) {
                        boolean playing;
                        try {
                            playing = player != null && player.isPlaying();
                        } catch (Exception e) {
                            // retry right away when the player state can't be read
                            continue;
                        }
                        if (playing) {
                            try {
                                // Percent of the clip played, matching the 0–100 reading in the
                                // seek handler: 15000 ms of 30000 ms gives 50. A zero duration
                                // throws, and that pass is skipped.
                                final int progress = player.getCurrentPosition() * 100 / player.getDuration();
                                long currentMillis = player.getCurrentPosition();
                                long totalTime = player.getDuration();
                                String currentTime = formatTime(currentMillis);
                                String total = formatTime(totalTime);
                                updateProgress(progress, currentTime, total);
                            }catch(Exception e){}
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            stopped = true;
                        }
                }
            }
        });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 125 continues the set-as chain to requestWriteSettings or, when denied, closes the
        // activity. Code 2 opens the contact picker once permission is granted. An empty result
        // array, which a cancelled request gives, does nothing.
        switch (requestCode) {
            case storagePermissionRequest:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        requestWriteSettings();
                    }else {
                        // Permission Denied
                        Toast.makeText(this, getResources().getString(R.string.set_permission_text), Toast.LENGTH_LONG).show();
                        // A storage denial finishes the whole player screen, not just the set-as
                        // flow.
                        finish();
                        break;
                    }
                }
                break;
            case 1:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showOptions();
                    } else {
                        // Permission Denied
                        Toast.makeText(this, getResources().getString(R.string.write_permission_text), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
            case 2:{
                if (grantResults.length > 0) {
                    // Only the first result is checked, which is READ_CONTACTS in the order
                    // pickContact requests them.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        launchContactPicker();
                    }else{
                        // Permission Denied
                        Toast.makeText(this, getResources().getString(R.string.read_contacts_permission_required), Toast.LENGTH_LONG).show();
                    }
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // togglePlayPause sees a paused player here and starts it. The icon set just before
        // already matches that state.
        if(wasPlayingBeforePause){
            playIcon.setImageResource(R.mipmap.pause_icon);
            togglePlayPause();
            wasPlayingBeforePause = false;
        }
        showAd();
    }
}
