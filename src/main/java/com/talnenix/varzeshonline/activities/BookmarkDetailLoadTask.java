/*
 * Runnable that sends a visit report for the pager adapter's baseKey, the key the starting
 * bookmark page shows.
 */
package com.talnenix.varzeshonline.activities;

final class BookmarkDetailLoadTask implements Runnable {

    final BookmarkDetail_FragmentActivity activity;

    BookmarkDetailLoadTask(BookmarkDetail_FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BookmarkDetail_FragmentActivity.sendVisitReport(activity.pagerAdapter.baseKey);
    }
}
