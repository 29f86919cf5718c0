package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * Slides every settings card in at once. It uses the same unusedFlagAo guard as
 * SettingsAoClickListener, so while either is running the other is ignored until the flag resets.
 */
final class SettingsAnimationRunnable implements Runnable {

    final SettingActivity activity;

    SettingsAnimationRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (!this.activity.unusedFlagAo) {
            this.activity.unusedFlagAo = true;
            NewsHelper.animateViewSlide(this.activity.card2View, 1100, 2);
            NewsHelper.animateViewSlide(this.activity.card1View, 1100, 1);

            NewsHelper.animateViewSlide(this.activity.card3View, 1100, 3);
            NewsHelper.animateViewSlide(this.activity.card4View, 1100, 4);
            NewsHelper.animateViewSlide(this.activity.card5View, 1100, 5);

            NewsHelper.animateViewSlide(this.activity.card12View, 1100, 12);
            NewsHelper.animateViewSlide(this.activity.card13View, 1100, 13);
            NewsHelper.animateViewSlide(this.activity.card14View, 1100, 14);
            NewsHelper.animateViewSlide(this.activity.card15View, 1100, 15);
            NewsHelper.animateViewSlide(this.activity.card16View, 1100, 16);
            NewsHelper.animateViewSlide(this.activity.card17View, 1100, 17);
            NewsHelper.animateViewSlide(this.activity.card18View, 1100, 18);
            NewsHelper.animateViewSlide(this.activity.imageFolderLayout, 1100, 19);

            // The flag resets after 1200 ms, 100 ms past the 1100 ms slides, so taps during the
            // animation do nothing.
            NewsHelper.runDelayed(new SettingsFlagResetRunnable(this),1200);

        }
    }
}
