/*
 * Handles swipe-dismiss of bookmarked comment rows. For each dismissed position it clears the news
 * item's bookmark in storage, removes the row from both parallel lists and has the comment adapter
 * redraw.
 */
package com.talnenix.varzeshonline.activities;

import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnenix.varzeshonline.adapters.CommentListAdapter;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.HashMap;

final class BookmarkForPeopleTalkDismissCallback
  implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback
{
  final BookmarkForPeopleTalkActivity activity;
  CommentListAdapter adapter = null;
  
  public BookmarkForPeopleTalkDismissCallback(BookmarkForPeopleTalkActivity activity, BaseAdapter adapter)
  {
    this.activity = activity;
    // The given adapter must be a CommentListAdapter, or this cast throws ClassCastException.
    this.adapter = ((CommentListAdapter)adapter);
  }
  
  public final void onDismiss(ViewGroup listView, int[] reverseSortedPositions)
  {
    for (int i = 0;; i++)
    {
      if (i >= reverseSortedPositions.length) {
        return;
      }
      NewsItem item = new NewsItem();
      item.isBookmark = 0;
      // The row map must hold a numeric string under "id"; anything else throws
      // NumberFormatException.
      int j = Integer.parseInt((String)((HashMap)this.activity.bookmarks.get(reverseSortedPositions[i])).get("id"));
      item.markBookmark(j, null);
      this.activity.bookmarks.remove(reverseSortedPositions[i]);
      // Removing the same index from both lists keeps them aligned; positions in descending order,
      // such as 7 then 3, keep the later indexes valid.
      this.activity.bookmarkIds.remove(reverseSortedPositions[i]);
      this.adapter.notifyDataSetChanged();
    }
  }
}
