/*
 * Shows a long toast with the successful_login message over the login activity. Toasts need a
 * Looper thread, so this must run on one, such as the main thread.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ShowLoginSuccessToast implements Runnable {
    final ProfileLoginActivity activity;

    ShowLoginSuccessToast(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.successful_login, Toast.LENGTH_LONG).show();
    }
}
