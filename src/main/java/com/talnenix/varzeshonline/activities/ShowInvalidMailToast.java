/*
 * Shows a long toast with the profile_mail_invalidate message over the login activity. Toasts need
 * a Looper thread, so this must run on one, such as the main thread.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ShowInvalidMailToast implements Runnable {
    final ProfileLoginActivity activity;

    ShowInvalidMailToast(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.profile_mail_invalidate, Toast.LENGTH_LONG).show();
    }
}
