/*
 * Reads the AudioService player's position and duration on each message, stores the duration in
 * lastIndex for SeekHandler, and posts the formatted times and the percentage played as a
 * ViewState.
 */
package com.talnenix.varzeshonline.services;

import android.os.Handler;
import android.os.Message;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;

import de.greenrobot.event.EventBus;

final class ProgressHandler extends Handler{

    final AudioService service;

    ProgressHandler(AudioService msrv) {
        service = msrv;
    }

    public final void handleMessage(Message msg) {
        if(service.mediaPlayer != null) {
            try {
                Integer[] currentDuration = new Integer[3];
                currentDuration[0] = Integer.valueOf(service.mediaPlayer.getCurrentPosition());
                currentDuration[1] = Integer.valueOf(service.mediaPlayer.getDuration());
                service.lastIndex = currentDuration[1].intValue();
                // Example: position 30000 ms of 120000 gives 25. A duration of 0 throws
                // ArithmeticException, which is logged, and nothing is posted.
                currentDuration[2] = Integer.valueOf(currentDuration[0].intValue() * 100 / currentDuration[1].intValue());
                EventBus.getDefault().post(new ViewState(NewsHelper.formatDuration(currentDuration[0].intValue()), NewsHelper.formatDuration(currentDuration[1].intValue()), currentDuration[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
