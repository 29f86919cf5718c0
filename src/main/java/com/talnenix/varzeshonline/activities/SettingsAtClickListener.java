/*
 * Slides imageFolderLayout on click, guarded by header5Expanded so clicks are ignored until
 * SettingsAtResetRunnable clears it 1200 ms later.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SettingsAtClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsAtClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!this.activity.header5Expanded) {
            this.activity.header5Expanded = true;

            // 19 is the same third argument SettingsAnimationRunnable uses for this layout.
            NewsHelper.animateViewSlide(this.activity.imageFolderLayout, 1100, 19);

            NewsHelper.runDelayed(new SettingsAtResetRunnable(this),1200);

        }
    }
}
