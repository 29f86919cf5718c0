/*
 * Runs searchBookmarks on BookmarkActivity when the keyboard's search action fires.
 */
package com.talnenix.varzeshonline.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class BookmarkSearchListener implements TextView.OnEditorActionListener {

    final BookmarkActivity activity;

    BookmarkSearchListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchBookmarks();
            // True consumes the search action; other actions return false and keep their default
            // handling.
            return true;
        }
        return false;
    }
}
