/*
 * Clears header1Expanded 1200 ms after SettingsApClickListener's slides start, re-enabling that
 * click.
 */
package com.talnenix.varzeshonline.activities;

final class SettingsApResetRunnable implements Runnable {

    final SettingsApClickListener owner;
    SettingsApResetRunnable(SettingsApClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.header1Expanded = false;
    }
}
