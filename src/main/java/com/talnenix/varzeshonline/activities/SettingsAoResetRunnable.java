/*
 * Clears header0Expanded 1200 ms after SettingsAoClickListener started its slides, so the next
 * click or SettingsAnimationRunnable can run again.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsAoResetRunnable implements Runnable {

    final SettingsAoClickListener owner;

    SettingsAoResetRunnable(SettingsAoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.header0Expanded = false;
    }
}
