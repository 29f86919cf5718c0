/*
 * Back button of the live results screen, which calls onBackPressed so it behaves exactly like the
 * system back key.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.view.View.OnClickListener;

final class LiveResultBackListener implements OnClickListener {

    final LiveResultActivity activity;

    LiveResultBackListener(LiveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
