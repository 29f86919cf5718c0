/*
 * Shows the zoom buttons when a touch on the WebView body ends.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {

    final NewsDetailFragment fragment;

    WebViewTouchListener(NewsDetailFragment f) {
        fragment = f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_UP:
                fragment.zoomController.setVisible(true);
                break;
            default:
                break;
        }
        // Returning false leaves the event to the WebView, so scrolling and link taps still work.
        return false;
    }
}
