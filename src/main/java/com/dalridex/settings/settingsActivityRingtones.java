/*
 * Shows the preference screen from R.xml.settings; the preference framework saves the switch
 * itself, so there is no code here to keep in step with the code that reads it.
 */
package com.dalridex.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import iphone.ringtones.download.R;

/**
 * Settings opened from the player's menu. Its switch is stored under notification_on_or_off in
 * the default preferences, which NotificationExtender reads.
 */
public class settingsActivityRingtones extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

    }

}
