/*
 * Makes the sound and vibration checkboxes follow importantNewsCheck on each change, enables the
 * interval spinner when it is on, and logs an analytics event.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.CompoundButton;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;

final class SettingsImportantCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    SettingsImportantCheckListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        // Like SettingsHotCheckListener, this reads the master checkbox rather than the isChecked
        // argument.
        if (!this.activity.importantNewsCheck.isChecked()) {
            this.activity.importantSoundCheck.setChecked(false);
            this.activity.importantVibCheck.setChecked(false);
        } else {
            this.activity.importantSoundCheck.setChecked(true);
            this.activity.importantVibCheck.setChecked(true);
            // Only the checked branch touches intervalSpinner, and it only enables it.
            this.activity.intervalSpinner.setEnabled(true);
        }


        AnalyticsTracker.trackEvent(this.activity,
                activity.getString(R.string.ga_settings),
                activity.getString(R.string.ga_settings_important), "");
    }
}
