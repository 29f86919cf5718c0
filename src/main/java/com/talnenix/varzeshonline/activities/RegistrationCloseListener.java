/*
 * Closes the registration activity when its view is tapped, by calling finish directly without
 * back handling.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class RegistrationCloseListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;

    RegistrationCloseListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
