/*
 * Runnable that reports a media visit for the stored path through NewsHelper.sendMediaVisit, using
 * the AudioService's application context at the time it runs.
 */
package com.talnenix.varzeshonline.services;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class FileActionTask implements Runnable{
    final AudioService service;
    final String path;

    FileActionTask(AudioService msrv, String _path) {
        service = msrv;
        path = _path;
    }

    @Override
    public void run() {
        NewsHelper.sendMediaVisit(path,service.getApplicationContext());
    }
}
