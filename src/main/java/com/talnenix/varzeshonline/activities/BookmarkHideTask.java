/*
 * Runnable that sets BookmarkActivity's search layout to INVISIBLE, which
 * BookmarkItemClickListener reads as the full, unfiltered list being shown.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkHideTask implements Runnable {

    final BookmarkActivity activity;

    BookmarkHideTask(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchLayout.setVisibility(View.INVISIBLE);
    }
}
