/*
 * Runnable that sends a visit report for the key BookmarkDetailPageListener stored on the activity
 * just before starting it.
 */
package com.talnenix.varzeshonline.activities;

final class BookmarkDetailLoadNextTask implements Runnable {

    final BookmarkDetailPageListener listener;

    BookmarkDetailLoadNextTask(BookmarkDetailPageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        BookmarkDetail_FragmentActivity.sendVisitReport(listener.activity.key);
    }
}
