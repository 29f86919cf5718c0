/*
 * Restarts NotificationService when AppContext.canStartService allows it and at least one of the
 * two news preferences is on; both default to true.
 */
package com.talnenix.varzeshonline.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.services.NotificationService;

public class NotificationBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception is logged, and the broadcast is otherwise ignored.
        try {
            if (AppContext.canStartService(context)) {
                Intent noIntent = new Intent(context, NotificationService.class);
                SharedPreferences sp = context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
                boolean forcenews = sp.getBoolean("preference_forcenews", true);
                boolean important = sp.getBoolean("preference_important", true);

                if (forcenews || important) {

                    // Stopping first makes the service start afresh rather than only receiving
                    // another start command on a running instance.
                    context.stopService(noIntent);
                    context.startService(noIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
