package com.talnenix.varzeshonline.activities;

import android.os.Handler;
import android.support.v4.widget.bo;

/**
 * Pull-to-refresh handler for the bookmark list.
 */
final class BookmarkRefreshListener implements bo {

    final BookmarkActivity activity;

    BookmarkRefreshListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Reloads after 1500 ms on the Looper of the thread that creates this Handler.
        new Handler().postDelayed(new BookmarkRefreshTask(this), 1500);
    }
}
