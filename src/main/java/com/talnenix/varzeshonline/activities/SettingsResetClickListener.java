/*
 * Opens the offline settings dialog through SettingActivity's static helper when clicked.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class SettingsResetClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsResetClickListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v){
        SettingActivity.showOfflineSettingDialog(this.activity);

    }
}
