/*
 * Makes the owner's progress bar determinate; posted to the UI thread after the news list parses.
 */
package com.talnenix.varzeshonline.tasks;

final class ProgressResetRunnable
        implements Runnable {
    final OfflineNewsSaver owner;

    ProgressResetRunnable(OfflineNewsSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.progressBar.setIndeterminate(false);
    }
}
