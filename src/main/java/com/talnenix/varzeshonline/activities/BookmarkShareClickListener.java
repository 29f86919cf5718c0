/*
 * Opens the comment dialog from the bookmark detail screen, passing the preferences, the pager's
 * baseKey and its category as a string.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class BookmarkShareClickListener implements View.OnClickListener {

    final BookmarkDetail_FragmentActivity activity;
    final SharedPreferences preferences;

    private BookmarkShareClickListener(BookmarkDetail_FragmentActivity activity) {
        this.activity = activity;
        // The private "com.talnenix.latestnews" preferences are fetched once at construction and
        // reused on every click.
        this.preferences = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
    }

    BookmarkShareClickListener(BookmarkDetail_FragmentActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        NewsHelper.showCommentDialog(activity, preferences, activity.pagerAdapter.baseKey,
                String.valueOf(activity.pagerAdapter.category));
    }
}
