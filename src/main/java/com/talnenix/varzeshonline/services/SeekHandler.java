/*
 * Seeks the AudioService's prepared player to a percentage sent in the message's "progress" extra.
 */
package com.talnenix.varzeshonline.services;

import android.os.Handler;
import android.os.Message;

final class SeekHandler extends Handler{
    final AudioService service;

    SeekHandler(AudioService msrv) {
        service = msrv;
    }

    public final void handleMessage(Message msg) {
        if(service.mediaPlayer!=null) {
            try {
                if (service.mediaPlayer != null && this.service.prepared) {
                    // The percentage is scaled by lastIndex, the duration last stored by
                    // ProgressHandler. Example: 25 with lastIndex 120000 seeks to 30000 ms.
                    int progress = (int) ((float) msg.getData().getInt("progress") / 100.0F * service.lastIndex);
                    try {
                        service.mediaPlayer.seekTo(progress);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
