/*
 * Makes the sound and vibration checkboxes follow forceNewsCheck whenever a checked state changes,
 * then logs an analytics event.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.CompoundButton;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;

final class SettingsHotCheckListener implements CompoundButton.OnCheckedChangeListener{
    final SettingActivity activity;

    SettingsHotCheckListener(SettingActivity activity)
    {
        this.activity=activity;


    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        // The decision reads forceNewsCheck itself rather than the isChecked argument, so both
        // dependents always end up matching that box.
        if (!this.activity.forceNewsCheck.isChecked()) {
            // These setChecked calls fire any change listeners on the dependent boxes too.
            this.activity.forceNewsSoundCheck.setChecked(false);
            this.activity.forceNewsVibCheck.setChecked(false);
        } else {
            this.activity.forceNewsSoundCheck.setChecked(true);
            this.activity.forceNewsVibCheck.setChecked(true);
        }

        AnalyticsTracker.trackEvent(this.activity,
                activity.getString(R.string.ga_settings),
                activity.getString(R.string.ga_settings_hot), "");
    }
}
