/*
 * Scrolls the settings page to the bottom once card18 is visible after its slide.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsScrollToEndRunnable implements Runnable {

    final SettingsAuResetRunnable owner;

    SettingsScrollToEndRunnable(SettingsAuResetRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The activity is reached through two owners: this runnable's reset runnable, then its
        // click listener.
        this.owner.owner.activity.scrollView.fullScroll(android.widget.ScrollView.FOCUS_DOWN);
    }
}
