/*
 * Reloads the bookmarks, then clears the swipe spinner, so the spinner stays on until
 * reloadBookmarks returns.
 */
package com.talnenix.varzeshonline.activities;

final class BookmarkRefreshTask implements Runnable {

    final BookmarkRefreshListener listener;

    BookmarkRefreshTask(BookmarkRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.reloadBookmarks();
        listener.activity.swipeRefresh.setRefreshing(false);
    }
}
