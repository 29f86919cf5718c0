/*
 * Click handler that always opens the profile login screen, whatever the current sign-in state,
 * with no extras in the intent.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ProfileOpenClickListener implements OnClickListener {

    final HomeActivity activity;

    ProfileOpenClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent loginIntent = new Intent(this.activity, ProfileLoginActivity.class);
        this.activity.startActivity(loginIntent);
    }
}
