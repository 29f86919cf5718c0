/*
 * Starts the registration activity's submitRegistration when its view is tapped. This is the same
 * action RegistrationConfirmListener performs.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class RegistrationSubmitListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;

    RegistrationSubmitListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitRegistration();
    }
}
