package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SettingsAoClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsAoClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shares header0Expanded with SettingsAnimationRunnable, so clicks are ignored while either
        // animation runs, until 1200 ms after it started.
        if (!this.activity.header0Expanded) {
            this.activity.header0Expanded = true;
            NewsHelper.animateViewSlide(this.activity.card2, 1100, 2);
            NewsHelper.animateViewSlide(this.activity.card1, 1100, 1);
            NewsHelper.runDelayed(new SettingsAoResetRunnable(this),1200);
        }

    }
}
