/*
 * Slides all settings cards as one posted task, passing 1100 to every slide. It schedules
 * SettingsFlagResetRunnable to release header0Expanded at 1200 ms, 100 ms after that value.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * Slides every settings card in at once. It uses the same header0Expanded guard as
 * SettingsAoClickListener, so while either is running the other is ignored until the flag resets.
 */
final class SettingsAnimationRunnable implements Runnable {

    final SettingActivity activity;

    SettingsAnimationRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // If the flag is already set the whole run does nothing, so a repeated post inside the
        // window is dropped, not queued.
        if (!this.activity.header0Expanded) {
            this.activity.header0Expanded = true;
            // Each card's own number is passed as the third argument; imageFolderLayout uses 19.
            NewsHelper.animateViewSlide(this.activity.card2, 1100, 2);
            NewsHelper.animateViewSlide(this.activity.card1, 1100, 1);

            NewsHelper.animateViewSlide(this.activity.card3, 1100, 3);
            NewsHelper.animateViewSlide(this.activity.card4, 1100, 4);
            NewsHelper.animateViewSlide(this.activity.card5, 1100, 5);

            NewsHelper.animateViewSlide(this.activity.card12, 1100, 12);
            NewsHelper.animateViewSlide(this.activity.card13, 1100, 13);
            NewsHelper.animateViewSlide(this.activity.card14, 1100, 14);
            NewsHelper.animateViewSlide(this.activity.card15, 1100, 15);
            NewsHelper.animateViewSlide(this.activity.card16, 1100, 16);
            NewsHelper.animateViewSlide(this.activity.card17, 1100, 17);
            NewsHelper.animateViewSlide(this.activity.card18, 1100, 18);
            NewsHelper.animateViewSlide(this.activity.imageFolderLayout, 1100, 19);

            // The reset is scheduled only when this run set the flag, so only the run that took
            // the guard releases it.
            NewsHelper.runDelayed(new SettingsFlagResetRunnable(this),1200);

        }
    }
}
