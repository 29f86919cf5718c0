/*
 * Forwards each scroll change that the framework reports through onScrollChanged to the listener
 * set by setScrollListener, passing only the new and old vertical positions; the horizontal ones
 * are dropped.
 */
package com.talnenix.varzeshonline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its vertical scroll position to a ScrollListener.
 */
public class CustomScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set the view still scrolls; only the report is skipped.
        if (scrollListener != null)
            scrollListener.onScrollChanged(this, t, oldt);
    }
}
