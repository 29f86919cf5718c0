/*
 * On any touch inside the dialog, lets the scroll container's parent intercept touches again,
 * which is the opposite of the request HomeTouchListener makes.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.talnenix.varzeshonline.R;

final class DialogTouchListener implements OnTouchListener {

    final HomeActivity activity;
    final Dialog dialog;

    DialogTouchListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.dialog.findViewById(R.id.LinearmotherChildScrollView).getParent().requestDisallowInterceptTouchEvent(false);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
