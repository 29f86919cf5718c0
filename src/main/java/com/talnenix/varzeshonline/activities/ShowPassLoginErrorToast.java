/*
 * Shows a long toast with the login_error_pass message over the password activity. Toasts need a
 * Looper thread, so this must run on one, such as the main thread.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ShowPassLoginErrorToast implements Runnable {
    final ProfilePassActivity activity;

    ShowPassLoginErrorToast(ProfilePassActivity profilepassActivity) {
        this.activity = profilepassActivity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.login_error_pass, Toast.LENGTH_LONG).show();
    }
}
