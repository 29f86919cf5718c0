/*
 * Saves the "offlineaks" flag from the checkbox into the activity's preferences on every change.
 * Unlike its siblings, it logs no analytics event.
 */
package com.talnenix.varzeshonline.activities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class SettingsOfflineAksCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    SettingsOfflineAksCheckListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putBoolean("offlineaks", isChecked);
        // commit() writes synchronously on the calling thread.
        editor.commit();

    }


}
