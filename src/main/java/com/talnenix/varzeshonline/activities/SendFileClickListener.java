package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The "file" button of the introduce dialog: shares the APK itself.
 */
final class SendFileClickListener implements OnClickListener {

    final HomeActivity activity;

    SendFileClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareApk();
    }
}
