/*
 * Starts a search on BookmarkForAllActivity when the keyboard's search action fires in the text
 * field.
 */
package com.talnenix.varzeshonline.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class BookmarkForAllSearchListener implements TextView.OnEditorActionListener {

    final BookmarkForAllActivity activity;

    BookmarkForAllSearchListener(BookmarkForAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            BookmarkForAllActivity.performSearch(activity);
            // True consumes the search action; any other action returns false and keeps its
            // default handling.
            return true;
        }
        return false;
    }
}
