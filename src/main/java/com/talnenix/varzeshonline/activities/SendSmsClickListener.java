/*
 * Handles one click by starting an activity for an SENDTO intent; if no installed app accepts it,
 * the ActivityNotFoundException is only printed as a stack trace and the user sees nothing.
 */
package com.talnenix.varzeshonline.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnenix.varzeshonline.R;

/**
 * The "SMS" button of the introduce dialog: opens the SMS app with sms_body and no recipient.
 */
final class SendSmsClickListener implements OnClickListener {

    final HomeActivity activity;

    SendSmsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
        // The body is read from resources on each click, so it follows the current configuration.
        smsIntent.putExtra("sms_body", this.activity.getResources().getString(R.string.sms_body));
        try {
            this.activity.startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
