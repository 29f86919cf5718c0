/*
 * Runnable that shows the network-error string as a long toast. Post it to the UI thread, since
 * toasts need a Looper.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class NetworkErrorToast implements Runnable {

    final Activity activity;

    NetworkErrorToast(Activity a) {
        activity = a;
    }

    public final void run() {
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.error_network), Toast.LENGTH_LONG).show();
    }
}
