/*
 * Answers a swipe-to-refresh gesture on BookmarkForAllActivity by posting
 * BookmarkForAllRefreshRunnable to run 1500 ms later.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

final class BookmarkForAllRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookmarkForAllActivity activity;

    BookmarkForAllRefreshListener(BookmarkForAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The new Handler uses the calling thread's looper, so the runnable runs on that thread.
        new Handler().postDelayed(new BookmarkForAllRefreshRunnable(this), 1500);
    }
}
