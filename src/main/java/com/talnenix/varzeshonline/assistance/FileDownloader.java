package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talnenix.varzeshonline.services.DownloadService;

/**
 * Constructing it starts the download of a media file: DownloadService is started if it is not
 * running, and the download event is posted to it once it listens.
 */
public final class FileDownloader {

    /**
     * DownloadService registers for events in onStartCommand, which runs later on the main thread,
     * so the event waits for it in steps of 100 ms, at most 5 seconds.
     */
    private static final int WAIT_STEP = 100;
    private static final int WAIT_STEPS = 50;

    private final DownloadEvent event;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int waited = 0;

    public FileDownloader(Context context, String title, String fileUrl, String fileExtension, String imageUrl, String id) {
        event = new DownloadEvent(title, fileUrl, fileExtension, imageUrl, id);
        // A second start would give the running service a new, empty task list.
        if (!DownloadService.downloading)
            context.startService(new Intent(context, DownloadService.class));
        postWhenReady();
    }

    private void postWhenReady() {
        if (DownloadService.downloading) {
            de.greenrobot.event.EventBus.getDefault().post(event);
        } else if (waited++ < WAIT_STEPS) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    postWhenReady();
                }
            }, WAIT_STEP);
        }
    }
}
