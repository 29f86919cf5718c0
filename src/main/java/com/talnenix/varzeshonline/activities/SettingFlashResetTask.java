/*
 * Runnable that clears header2Expanded, so SettingFlashClickListener accepts clicks again after
 * its 1200 ms delay.
 */
package com.talnenix.varzeshonline.activities;

final class SettingFlashResetTask implements Runnable {

    final SettingFlashClickListener listener;

    SettingFlashResetTask(SettingFlashClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.header2Expanded = false;
    }
}
