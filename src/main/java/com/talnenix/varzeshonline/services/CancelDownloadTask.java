/*
 * Runnable that cancels the DownloadService's notification, reading its notificationId when run
 * rather than when built.
 */
package com.talnenix.varzeshonline.services;

final class CancelDownloadTask implements Runnable {
    final DownloadService service;

    CancelDownloadTask(DownloadService msrv) {
        service = msrv;
    }

    @Override
    public void run() {
        service.notificationManager.cancel(service.notificationId);
    }
}
