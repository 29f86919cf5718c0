/*
 * Runnable that reloads the home activity when run, so a reload can be posted or scheduled.
 */
package com.talnenix.varzeshonline.activities;

final class HomeRefreshRunnable implements Runnable {

    final HomeActivity activity;

    HomeRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.reloadActivity();
    }
}
