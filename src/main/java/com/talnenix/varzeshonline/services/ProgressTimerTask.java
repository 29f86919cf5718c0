/*
 * TimerTask that sends an empty message 0 to the service's handler, moving each progress tick onto
 * that handler's thread.
 */
package com.talnenix.varzeshonline.services;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

    final AudioService service;

    ProgressTimerTask(AudioService msrv) {
        service = msrv;
    }

    public final void run() {
        service.handler.sendEmptyMessage(0);
    }
}
