package com.talnenix.varzeshonline.widgets;

import android.widget.ScrollView;

/**
 * Callback of CustomScrollView: the new and the previous vertical scroll position.
 */
public interface ScrollListener {
    void onScrollChanged(ScrollView view, int y, int oldY);
}
