/*
 * Runnable that shows the unknown-login-error string as a long toast. Toasts need a Looper thread,
 * so post it to the UI thread.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class LoginErrorToast implements Runnable {

    final Activity activity;

    LoginErrorToast(Activity a) {
        activity = a;
    }

    public final void run() {
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.unknown_error_login),
                Toast.LENGTH_LONG).show();
    }
}
