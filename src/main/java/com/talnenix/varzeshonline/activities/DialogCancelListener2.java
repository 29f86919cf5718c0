/*
 * Closes the dialog it was built with when its view is tapped. Nothing is posted or saved, unlike
 * the confirm path.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener2 implements View.OnClickListener {
    final ProfileRegistrationActivity activity;
    final Dialog dialog;

    DialogCancelListener2(ProfileRegistrationActivity profileregistrationActivity, Dialog dialog) {
        this.activity = profileregistrationActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
