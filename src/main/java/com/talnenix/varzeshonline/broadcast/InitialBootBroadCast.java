/*
 * Runs the same preference-gated scheduling as BootBroadCast for whichever broadcast this receiver
 * is registered for.
 */
package com.talnenix.varzeshonline.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InitialBootBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BootBroadCast.scheduleOnBoot(context);
    }
}
