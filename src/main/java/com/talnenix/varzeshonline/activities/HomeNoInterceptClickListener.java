/*
 * On click, asks the clicked view's parent to stop intercepting touch events, so an enclosing
 * scroll container does not take over the gesture.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.view.View.OnClickListener;

final class HomeNoInterceptClickListener implements OnClickListener {

    final HomeActivity activity;

    HomeNoInterceptClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
