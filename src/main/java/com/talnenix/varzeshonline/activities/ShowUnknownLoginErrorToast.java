/*
 * Shows a long toast with the unknown_error_login message over the login activity. Toasts need a
 * Looper thread, so this must run on one, such as the main thread.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ShowUnknownLoginErrorToast implements Runnable {
    final ProfileLoginActivity activity;

    ShowUnknownLoginErrorToast(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.unknown_error_login, Toast.LENGTH_LONG).show();
    }
}
