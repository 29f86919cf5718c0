/*
 * Clears header6Expanded after card18's slide. If the card ended up visible, it scrolls the
 * settings page to the bottom so the card is in view.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class SettingsAuResetRunnable implements Runnable {

    final SettingsAuClickListener owner;

    SettingsAuResetRunnable(SettingsAuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.header6Expanded = false;

        // Posting to the scroll view defers the scroll until after pending layout, so fullScroll
        // sees card18's height.
        if (this.owner.activity.card18.getVisibility()==View.VISIBLE)
            this.owner.activity.findViewById(R.id.scrol).post(new SettingsScrollToEndRunnable(this));
    }
}
