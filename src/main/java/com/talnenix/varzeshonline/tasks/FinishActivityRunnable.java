package com.talnenix.varzeshonline.tasks;

/**
 * Runnable that finishes the current activity after a delay.
 */
final class FinishActivityRunnable implements Runnable {

    final DownloadClickListener owner;

    FinishActivityRunnable(DownloadClickListener d) {
        owner = d;
    }

    @Override
    public final void run() {
        owner.owner.activity.finish();
    }

}
