/*
 * Slides card17 on click, guarded by header4Expanded so clicks are ignored until
 * SettingsAsResetRunnable clears it 1200 ms later.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SettingsAsClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsAsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // A separate flag per header lets each section's click run independently of the others.
        if (!this.activity.header4Expanded) {
            this.activity.header4Expanded = true;

            NewsHelper.animateViewSlide(this.activity.card17, 1100, 17);

            NewsHelper.runDelayed(new SettingsAsResetRunnable(this),1200);

        }
    }
}
