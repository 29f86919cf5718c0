/*
 * Removes the FirstTimeIntroPageShown key from the shared preference file when the broadcast's
 * data URI names this app's own package.
 */
package com.talnenix.varzeshonline.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnenix.varzeshonline.AppContext;

public class BroadcastUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null data URI throws here and is caught, leaving preferences untouched; commit()
            // writes synchronously.
            if (intent.getData().toString().equals("package:" + context.getPackageName())) {
                AppContext.getInstance().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE).edit().remove("FirstTimeIntroPageShown").commit();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
