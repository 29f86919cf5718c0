/*
 * Slides card18 on click, guarded by header6Expanded so clicks are ignored until
 * SettingsAuResetRunnable clears it 1200 ms later.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SettingsAuClickListener implements View.OnClickListener {


    final SettingActivity activity;

    SettingsAuClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!this.activity.header6Expanded) {
            this.activity.header6Expanded = true;

            NewsHelper.animateViewSlide(this.activity.card18, 1100, 18);

            // Unlike its sibling listeners, this one's reset step also scrolls the page.
            NewsHelper.runDelayed(new SettingsAuResetRunnable(this),1200);

        }
    }
}
