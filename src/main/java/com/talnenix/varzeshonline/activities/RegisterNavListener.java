/*
 * Opens the registration screen on top of the login activity when its view is tapped. The login
 * activity stays on the back stack.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;

final class RegisterNavListener implements View.OnClickListener {
    final ProfileLoginActivity activity;

    RegisterNavListener(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ProfileRegistrationActivity.class);
        this.activity.startActivity(intent);
    }
}
