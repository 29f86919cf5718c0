/*
 * Ends the registration activity whenever the dialog this listener is attached to is dismissed,
 * however the dismissal happens.
 */
package com.talnenix.varzeshonline.activities;

import android.content.DialogInterface;

final class RegistrationDismissListener implements DialogInterface.OnDismissListener {
    final ProfileRegistrationActivity activity;

    RegistrationDismissListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
