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
  
  public BookmarkForPeopleTalkDismissCallback(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity, BaseAdapter paramAdapter)
  {
    this.activity = paramBookmarkForPeopleTalkActivity;
    this.adapter = ((CommentListAdapter)paramAdapter);
  }
  
  /**
   * Unbookmarks each dismissed position and refreshes the comment adapter after each removal.
   */
  public final void onDismiss(ViewGroup paramViewGroup, int[] paramArrayOfInt)
  {
    for (int i = 0;; i++)
    {
      if (i >= paramArrayOfInt.length) {
        return;
      }
      NewsItem localNewsItem = new NewsItem();
      // Each stored id is passed to markBookmark on an item with isBookmark set to 0.
      localNewsItem.isBookmark = 0;
      int j = Integer.parseInt((String)((HashMap)this.activity.bookmarks.get(paramArrayOfInt[i])).get("id"));
      localNewsItem.markBookmark(j, null);
      // Both lists are removed at the same index so their entries stay aligned.
      this.activity.bookmarks.remove(paramArrayOfInt[i]);
      this.activity.bookmarkIds.remove(paramArrayOfInt[i]);
      this.adapter.notifyDataSetChanged();
    }
  }
}
