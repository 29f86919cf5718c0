/*
 * Releases header0Expanded 1200 ms after SettingsAnimationRunnable starts its slides.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsFlagResetRunnable implements Runnable {

    final SettingsAnimationRunnable owner;

    SettingsFlagResetRunnable(SettingsAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.header0Expanded = false;
    }
}
