/*
 * Resets the home screen after a block by rebuilding the drawer once the profile was cleared and
 * showing the login button again, reaching the activity through the check task.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

/**
 * Runs on the UI thread.
 */
final class BlockLogoutRunnable implements Runnable {

    final BlockCheckRunnable task;

    BlockLogoutRunnable(BlockCheckRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.setupDrawer();
        this.task.activity.loginButton.setVisibility(View.VISIBLE);
    }
}
