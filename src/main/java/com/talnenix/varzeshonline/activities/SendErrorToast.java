/*
 * Posted when ContactUsSendTask fails outside the plain send; it shows the same long send-failure
 * toast as SendFailToast.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class SendErrorToast implements Runnable {

    final ContactUsSendTask task;

    SendErrorToast(ContactUsSendTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.owner.activity.getApplicationContext(), R.string.contactUs_SendFail, Toast.LENGTH_LONG).show();
    }
}
