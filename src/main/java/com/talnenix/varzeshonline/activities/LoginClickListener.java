/*
 * Starts Google sign-in for the login activity when its view is tapped, through the activity's
 * static startGoogleSignIn.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final ProfileLoginActivity activity;

    LoginClickListener(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void onClick(View view) {
        ProfileLoginActivity.startGoogleSignIn(this.activity);
    }
}
