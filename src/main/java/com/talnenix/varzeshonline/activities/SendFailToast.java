/*
 * Posted by ContactUsSendTask when the plain form send throws; it shows the send-failure message
 * as a long toast, using the application context.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class SendFailToast implements Runnable {

    final ContactUsSendTask task;

    SendFailToast(ContactUsSendTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.owner.activity.getApplicationContext(), R.string.contactUs_SendFail, Toast.LENGTH_LONG).show();
    }
}
