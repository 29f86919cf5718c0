/*
 * Ends the login activity whenever the dialog it is attached to is dismissed, whether by a button,
 * the back key or code.
 */
package com.talnenix.varzeshonline.activities;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ProfileLoginActivity activity;

    FinishOnDismissListener(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
