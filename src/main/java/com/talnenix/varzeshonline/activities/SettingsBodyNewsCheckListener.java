/*
 * Saves the "havebody" flag from the checkbox into the activity's preferences on every change,
 * then logs an analytics event with an empty label.
 */
package com.talnenix.varzeshonline.activities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;

final class SettingsBodyNewsCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    SettingsBodyNewsCheckListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // Changes made by setChecked in code also land here, because the listener does not check
        // whether the user caused them.
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putBoolean("havebody", isChecked);
        // commit() writes synchronously before the event is logged.
        editor.commit();
        AnalyticsTracker.trackEvent(this.activity,
                activity.getString(R.string.ga_settings),
                activity.getString(R.string.ga_settings_body_news), "");
    }
}
