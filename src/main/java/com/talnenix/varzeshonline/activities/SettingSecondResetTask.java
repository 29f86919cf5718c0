/*
 * Runnable that clears header3Expanded, so SettingSecondClickListener accepts clicks again after
 * its 1200 ms delay.
 */
package com.talnenix.varzeshonline.activities;

final class SettingSecondResetTask implements Runnable {

    final SettingSecondClickListener listener;

    SettingSecondResetTask(SettingSecondClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.header3Expanded = false;
    }
}
