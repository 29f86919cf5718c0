/*
 * Hands a click on the bookmark screen's back control to the activity's onBackPressed.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkBackClickListener implements View.OnClickListener {

    final BookmarkActivity activity;

    private BookmarkBackClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    BookmarkBackClickListener(BookmarkActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
