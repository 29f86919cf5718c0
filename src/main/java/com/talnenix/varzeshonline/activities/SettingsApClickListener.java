/*
 * Slides cards 3 to 5 on click, at most once per 1200 ms, guarded by header1Expanded, which
 * SettingsApResetRunnable clears.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SettingsApClickListener implements View.OnClickListener {

    final SettingActivity activity;
    SettingsApClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Clicks while the flag is set are ignored. The flag is separate from header0Expanded, so
        // these slides can overlap SettingsAnimationRunnable's slides of the same cards.
        if (!this.activity.header1Expanded) {
            this.activity.header1Expanded = true;
            NewsHelper.animateViewSlide(this.activity.card3, 1100, 3);
            NewsHelper.animateViewSlide(this.activity.card4, 1100, 4);
            NewsHelper.animateViewSlide(this.activity.card5, 1100, 5);
            NewsHelper.runDelayed(new SettingsApResetRunnable(this),1200);
        }

    }
}
