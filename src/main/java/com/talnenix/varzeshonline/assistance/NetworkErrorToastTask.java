/*
 * Shows the error_network string as a long toast in the stored activity each time it runs. Toast
 * needs a Looper thread, so run it on the UI thread.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class NetworkErrorToastTask implements Runnable {

    final Activity activity;

    NetworkErrorToastTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getResources().getString(R.string.error_network),
                Toast.LENGTH_LONG).show();
    }

}
