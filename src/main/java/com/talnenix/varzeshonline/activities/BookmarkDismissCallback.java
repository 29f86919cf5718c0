/*
 * Handles swipe-to-dismiss on the bookmark list: each dismissed row is unmarked as a bookmark in
 * storage, removed from the activity's lists, and then the adapter is told to refresh.
 */
package com.talnenix.varzeshonline.activities;

import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnenix.varzeshonline.adapters.NewsListAdapter4;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.HashMap;

final class BookmarkDismissCallback implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback {

    final BookmarkActivity activity;
    NewsListAdapter4 adapter;

    public BookmarkDismissCallback(BookmarkActivity activity, BaseAdapter adapter) {
        this.activity = activity;
        this.adapter = (NewsListAdapter4) adapter;
    }

    @Override
    public final void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
        // Positions arrive in reverse sorted order, so the highest index goes first and the lower
        // ones stay valid; e.g. [5, 2] removes row 5, then row 2.
        for (final int position : reverseSortedPositions) {
            NewsItem newsItem = new NewsItem();
            newsItem.isBookmark = 0;
            newsItem.markBookmark(Integer.parseInt((String) ((HashMap) activity.bookmarks.get(position)).get("id")), null);

            // bookmarks and bookmarkIds lose the same index, so the two lists stay aligned.
            activity.bookmarks.remove(position);
            activity.bookmarkIds.remove(position);

            adapter.notifyDataSetChanged();
        }
    }
}
