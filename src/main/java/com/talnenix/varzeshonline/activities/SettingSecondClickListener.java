package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * Click handler for the second settings group (card15 and card16). It uses its own flag,
 * so both groups can animate at the same time.
 */
final class SettingSecondClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingSecondClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while header3Expanded is set.
        if (!activity.header3Expanded) {
            activity.header3Expanded = true;

            NewsHelper.animateViewSlide(activity.card15, 1100, 15);
            NewsHelper.animateViewSlide(activity.card16, 1100, 16);
            // The 1200 reset delay is 100 longer than the 1100 passed to each slide.
            NewsHelper.runDelayed(new SettingSecondResetTask(this), 1200);
        }
    }
}
