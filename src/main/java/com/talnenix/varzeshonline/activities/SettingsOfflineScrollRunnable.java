/*
 * Scrolls the settings page to its bottom after the offline option is switched on.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsOfflineScrollRunnable implements Runnable {

    final SettingsOfflineCheckListener owner;

    SettingsOfflineScrollRunnable(SettingsOfflineCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reached through the listener that posted it, which holds the activity.
        this.owner.activity.scrollView.fullScroll(android.widget.ScrollView.FOCUS_DOWN);
    }
}
