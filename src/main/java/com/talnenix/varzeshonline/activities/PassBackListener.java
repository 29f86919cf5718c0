/*
 * Makes a tap on its view act like the back key of the password activity, by calling
 * onBackPressed.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class PassBackListener implements View.OnClickListener {
    final ProfilePassActivity activity;

    PassBackListener(ProfilePassActivity profilepassActivity) {
        this.activity = profilepassActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
