/*
 * Makes a tap on its view act like the back key of the registration activity, by calling
 * onBackPressed.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class RegistrationBackListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;

    RegistrationBackListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
