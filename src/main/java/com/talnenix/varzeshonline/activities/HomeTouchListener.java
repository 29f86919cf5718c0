/*
 * On touch, tells the touched view's parent not to intercept the gesture, then returns false so
 * the view still processes the event itself.
 */
package com.talnenix.varzeshonline.activities;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class HomeTouchListener implements OnTouchListener {

    final HomeActivity activity;

    HomeTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
