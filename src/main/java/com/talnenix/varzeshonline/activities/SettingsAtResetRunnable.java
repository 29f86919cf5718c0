/*
 * Clears header5Expanded 1200 ms after SettingsAtClickListener's slide starts, re-enabling that
 * click.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsAtResetRunnable implements Runnable {

    final SettingsAtClickListener owner;

    SettingsAtResetRunnable(SettingsAtClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.header5Expanded = false;
    }
}
