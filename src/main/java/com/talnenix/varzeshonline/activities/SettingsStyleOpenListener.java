/*
 * Opens StyleActivity from the settings screen when clicked, using a plain intent with no extras.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;

final class SettingsStyleOpenListener implements
        View.OnClickListener {
    final SettingActivity owner;

    SettingsStyleOpenListener(SettingActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View arg0) {

        Intent intent = new Intent(this.owner, StyleActivity.class);
        this.owner.startActivity(intent);
    }
}
