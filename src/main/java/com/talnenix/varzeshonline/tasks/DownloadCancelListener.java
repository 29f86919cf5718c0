/*
 * Cancel listener for the ApkDownloadTask progress dialog; it only raises the task's cancelled
 * flag, which the download checks before connecting and between reads.
 */
package com.talnenix.varzeshonline.tasks;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {

    DownloadCancelListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancelled = true;
    }

    private final ApkDownloadTask task;

}
