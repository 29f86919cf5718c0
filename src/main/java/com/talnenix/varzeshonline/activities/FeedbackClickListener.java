/*
 * Opens an email app through a chooser, with the subject and body filled in from string resources.
 */
package com.talnenix.varzeshonline.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class FeedbackClickListener implements OnClickListener {

    final HomeActivity activity;

    FeedbackClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // SENDTO with a mailto URI limits the choice to apps that handle email.
        Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "", null));
        emailIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.string.present_app));
        emailIntent.putExtra("android.intent.extra.TEXT", this.activity.getResources().getString(R.string.sms_body));

        // When no app can take the intent, startActivity throws ActivityNotFoundException and an
        // error toast is shown instead of crashing.
        try {
            this.activity.startActivity(Intent.createChooser(emailIntent, this.activity.getResources().getString(R.string.email_app)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.error_email), Toast.LENGTH_SHORT).show();
        }

    }
}
