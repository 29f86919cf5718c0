/*
 * Answers a swipe-to-refresh on BookmarkActivity by posting BookmarkRefreshTask 1500 ms later;
 * that task reloads the list and stops the spinner.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

final class BookmarkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookmarkActivity activity;

    BookmarkRefreshListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        new Handler().postDelayed(new BookmarkRefreshTask(this), 1500);
    }
}
