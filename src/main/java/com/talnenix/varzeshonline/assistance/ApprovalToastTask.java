/*
 * Shows the submitted_to_approve string resource as a long toast in the stored activity each time
 * it runs, which should happen on the UI thread.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ApprovalToastTask implements Runnable {

    final Activity activity;

    ApprovalToastTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getResources().getString(R.string.submitted_to_approve),
                Toast.LENGTH_LONG).show();
    }

}
