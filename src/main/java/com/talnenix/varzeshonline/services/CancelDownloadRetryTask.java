/*
 * Runnable that cancels the DownloadService's notification, reading its notificationId when run
 * rather than when built.
 */
package com.talnenix.varzeshonline.services;

final class CancelDownloadRetryTask implements Runnable {
    final DownloadService service;

    CancelDownloadRetryTask(DownloadService msrv) {
        service = msrv;
    }

    @Override
    public void run() {
        service.notificationManager.cancel(service.notificationId);
    }
}
