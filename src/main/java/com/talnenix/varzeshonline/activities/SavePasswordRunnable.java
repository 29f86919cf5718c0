/*
 * Finishes a successful password change on the password activity. It shows a success toast, stores
 * the new password and closes the screen.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class SavePasswordRunnable implements Runnable {
    final ProfilePassActivity activity;

    SavePasswordRunnable(ProfilePassActivity profilepassActivity) {
        this.activity = profilepassActivity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.login_success_pass, Toast.LENGTH_LONG).show();
        // The value is read from the field before finish. commit writes it to the preferences file
        // synchronously, so it is saved before the activity closes.
        this.activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE).edit().putString("password", this.activity.newPassInput.getText().toString()).commit();
        this.activity.finish();
    }
}
