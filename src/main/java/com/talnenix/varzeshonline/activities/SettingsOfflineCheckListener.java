/*
 * Saves "preference_offline" from the checkbox, shows or hides the offline settings button to
 * match, and logs an analytics event.
 */
package com.talnenix.varzeshonline.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;

final class SettingsOfflineCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    SettingsOfflineCheckListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putBoolean("preference_offline", isChecked);
        editor.commit();

        // When turned on, the button becomes visible and the page scrolls to its end to show it.
        if (isChecked) {

            this.activity.settingsButton.setVisibility(View.VISIBLE);
            // The scroll is posted so it runs after the layout pass that adds the newly visible
            // button; a direct call would scroll to the old bottom.
            this.activity.findViewById(R.id.scrol).post(new SettingsOfflineScrollRunnable(this));

        } else {
            // GONE removes the button from layout rather than leaving an empty space.
            this.activity.settingsButton.setVisibility(View.GONE);
        }

        AnalyticsTracker.trackEvent(this.activity,this.activity.getString(R.string.ga_settings),activity.getString(R.string.ga_settings_notification_offline), "");
    }
}
