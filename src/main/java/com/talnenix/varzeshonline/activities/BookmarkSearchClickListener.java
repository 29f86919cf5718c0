/*
 * Runs the bookmark search on click, the same call BookmarkSearchListener makes for the keyboard's
 * search action.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkSearchClickListener implements View.OnClickListener {

    final BookmarkActivity activity;

    private BookmarkSearchClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    BookmarkSearchClickListener(BookmarkActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.searchBookmarks();
    }
}
