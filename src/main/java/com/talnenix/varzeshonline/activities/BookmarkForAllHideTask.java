/*
 * Runnable that sets BookmarkForAllActivity's search layout to INVISIBLE, which hides it while it
 * keeps its place in the layout.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllHideTask implements Runnable {

    final BookmarkForAllActivity activity;

    BookmarkForAllHideTask(BookmarkForAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchLayout.setVisibility(View.INVISIBLE);
    }
}
