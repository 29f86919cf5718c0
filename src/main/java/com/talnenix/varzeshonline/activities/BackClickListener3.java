/*
 * Makes a tap on its view act like the system back key of the login activity, by calling
 * onBackPressed.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
    final ProfileLoginActivity activity;

    BackClickListener3(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
