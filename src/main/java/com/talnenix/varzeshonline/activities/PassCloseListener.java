/*
 * Closes the password activity when its view is tapped, by calling finish directly rather than
 * going through back handling.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class PassCloseListener implements View.OnClickListener {
    final ProfilePassActivity activity;

    PassCloseListener(ProfilePassActivity profilepassActivity) {
        this.activity = profilepassActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
