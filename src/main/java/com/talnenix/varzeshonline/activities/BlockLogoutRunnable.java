package com.talnenix.varzeshonline.activities;

/**
 * Runs on the UI thread. 0 is View.VISIBLE.
 */
final class BlockLogoutRunnable implements Runnable {

    final BlockCheckRunnable task;

    BlockLogoutRunnable(BlockCheckRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.setupDrawer();
        this.task.activity.loginButton.setVisibility(0);
    }
}
