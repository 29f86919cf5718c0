/*
 * Shows the bookmark search panel if it is hidden; a click while it is visible does nothing.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Build;
import android.view.View;

final class BookmarkPanelToggleListener implements View.OnClickListener {

    final BookmarkActivity activity;

    private BookmarkPanelToggleListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    BookmarkPanelToggleListener(BookmarkActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        if (activity.searchLayout.getVisibility() == View.INVISIBLE) {
            // On API 12 and above the panel slides in by the action bar's height; below that, the
            // action bar is set to GONE and the panel just appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                BookmarkActivity.slideIn(activity.searchLayout, activity.actionBarLayout.getHeight());
            } else {
                activity.actionBarLayout.setVisibility(View.GONE);
            }
            activity.searchLayout.setVisibility(View.VISIBLE);
        }
    }
}
