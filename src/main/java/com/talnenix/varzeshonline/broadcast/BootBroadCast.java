/*
 * Re-arms notification scheduling at boot, gated by switches in the shared preference file;
 * InitialBootBroadCast calls the same static method.
 */
package com.talnenix.varzeshonline.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnenix.varzeshonline.AppContext;

public class BootBroadCast extends BroadcastReceiver {

    public static void scheduleOnBoot(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        boolean forcenews = sp.getBoolean("preference_forcenews", true);
        boolean important = sp.getBoolean("preference_important", true);
        Boolean runatstartup = sp.getBoolean("preference_bootup", true);
        // Missing keys default to true, so a fresh install schedules. Scheduling is skipped only
        // when boot startup is off, or when both news switches are off.
        if (runatstartup && (important || forcenews))
            AppContext.scheduleNotifications(context, sp);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleOnBoot(context);
    }
}
