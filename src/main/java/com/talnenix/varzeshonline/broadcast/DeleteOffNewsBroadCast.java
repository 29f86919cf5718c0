/*
 * Halts offline-news downloading: it raises a static flag, cancels each task in
 * GetOfflineNewsService.runningTasks, removes notification 33 and stops the service.
 */
package com.talnenix.varzeshonline.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnenix.varzeshonline.services.GetOfflineNewsService;
import com.talnenix.varzeshonline.tasks.OfflineNewsSaver;

import java.util.ArrayList;

public class DeleteOffNewsBroadCast extends BroadcastReceiver {
    /**
     * Set to true in onReceive and never reset in this class, so once raised it stays true for the
     * life of the process.
     */
    public static boolean stopRequested = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The flag is raised before any task is cancelled. Any exception, including a failed
            // cast of runningTasks, is swallowed and skips every later step.
            stopRequested = true;
            for (OfflineNewsSaver task : (ArrayList<OfflineNewsSaver>) GetOfflineNewsService.runningTasks)
                task.cancel(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(33);
            context.stopService(new Intent(context, GetOfflineNewsService.class));
        } catch (Exception e) {
        }
    }
}
