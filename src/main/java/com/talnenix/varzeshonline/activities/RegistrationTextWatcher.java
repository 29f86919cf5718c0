/*
 * Sets the registration activity's dateDialogMode to 1 after each change to the watched text. The
 * before and during hooks do nothing, so even deleting text sets the mode.
 */
package com.talnenix.varzeshonline.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class RegistrationTextWatcher implements TextWatcher {
    final ProfileRegistrationActivity activity;

    RegistrationTextWatcher(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.dateDialogMode = 1;
    }
}
