/*
 * Posted by ContactUsSendTask after the resized image and the form upload succeed; it only shows
 * the success message as a long toast and records no analytics event.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class SendSuccessToast implements Runnable {

    final ContactUsSendTask task;

    SendSuccessToast(ContactUsSendTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.owner.activity.getApplicationContext(), R.string.contactUs_SendSuccess, Toast.LENGTH_LONG).show();
    }
}
