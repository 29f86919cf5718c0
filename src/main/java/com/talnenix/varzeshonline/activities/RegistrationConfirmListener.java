/*
 * Starts the registration activity's submitRegistration when its view is tapped. The same call is
 * also made by RegistrationSubmitListener.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class RegistrationConfirmListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;

    RegistrationConfirmListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitRegistration();
    }
}
