/*
 * Shows the submitted_to_approve string as a long toast on the given activity when run; Toast
 * needs a Looper thread, so run it on the main thread.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ApprovalMessageTask implements Runnable {

    /**
     * Supplies both the toast context and the resources the message string is read from.
     */
    final Activity activity;

    ApprovalMessageTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getResources().getString(R.string.submitted_to_approve),
                Toast.LENGTH_LONG).show();
    }

}
