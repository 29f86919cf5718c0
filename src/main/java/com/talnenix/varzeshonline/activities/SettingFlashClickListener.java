package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * Click handler for the first settings group. It slides card12, card13 and card14
 * together. The header2Expanded flag on the activity stops a new run from starting while one
 * is in progress.
 */
final class SettingFlashClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFlashClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive while the flag is still set do nothing. This keeps the three slides
        // from being restarted mid-run.
        if (!activity.header2Expanded) {
            activity.header2Expanded = true;

            NewsHelper.animateViewSlide(activity.card12, 1100, 12);
            NewsHelper.animateViewSlide(activity.card13, 1100, 13);
            NewsHelper.animateViewSlide(activity.card14, 1100, 14);
            // Clears the flag after 1200, which is 100 more than the 1100 given to each slide, so
            // the next click is only accepted after that.
            NewsHelper.runDelayed(new SettingFlashResetTask(this), 1200);
        }
    }
}
