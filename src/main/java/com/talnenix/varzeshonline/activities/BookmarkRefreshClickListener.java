/*
 * Reloads the bookmark list at once on click, unlike the swipe path in BookmarkRefreshListener,
 * which waits 1500 ms.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkRefreshClickListener implements View.OnClickListener {

    final BookmarkActivity activity;

    private BookmarkRefreshClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    BookmarkRefreshClickListener(BookmarkActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.reloadBookmarks();
    }
}
