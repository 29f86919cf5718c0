/*
 * Forwards each click of the view it is set on to the profile registration activity's
 * showDatePickerDialog; it keeps no other state.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BirthDateClickListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;

    BirthDateClickListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showDatePickerDialog();
    }
}
