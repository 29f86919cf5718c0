/*
 * Builds a snapshot of the AudioService's playlist state and posts it as a ViewState on the
 * default EventBus. The title comes from the current playlist entry once prepared, and the generic
 * audio string before that. While not prepared, the state reports playing. Any exception, such as
 * an out-of-range index, is swallowed and nothing is posted.
 */
package com.talnenix.varzeshonline.services;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ViewState;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

final class PlaybackStateTask implements Runnable{

    final AudioService service;

    PlaybackStateTask(AudioService msrv) {
        service = msrv;
    }

    @Override
    public void run() {
        try {
            String title = (service.prepared ? (String) ((HashMap) service.playlist.get(service.currentIndex)).get("Title") : service.getString(R.string.audio));
            boolean enablePrev = service.currentIndex != 0;
            // Example: index 2 of a 3-item playlist enables Previous but not Next.
            boolean enableNext = service.currentIndex + 1 < service.playlist.size();
            boolean isPlaying = service.mediaPlayer != null && service.mediaPlayer.isPlaying() || !service.prepared;
            EventBus.getDefault().post(new ViewState(enablePrev, enableNext, title, isPlaying, service.currentIndex, service.playlist.size(), (String) ((HashMap) service.playlist.get(service.currentIndex)).get("thumb_url1")));
        } catch (Exception e) {
        }
    }
}
