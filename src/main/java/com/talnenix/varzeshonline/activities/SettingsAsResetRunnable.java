/*
 * Clears header4Expanded 1200 ms after SettingsAsClickListener's slide starts, re-enabling that
 * click.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsAsResetRunnable implements Runnable {

    final SettingsAsClickListener owner;

    SettingsAsResetRunnable(SettingsAsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.header4Expanded = false;
    }
}
