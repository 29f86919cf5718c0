package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllRefreshClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllRefreshClickListener(BookmarkForAllActivity paramBookmarkForAllActivity)
  {
    this.activity = paramBookmarkForAllActivity;
  }
  
  /**
   * The byte parameter is unused; it only selects this constructor over the private one.
   */
  BookmarkForAllRefreshClickListener(BookmarkForAllActivity paramBookmarkForAllActivity, byte paramByte)
  {
    this(paramBookmarkForAllActivity);
  }
  
  /**
   * Reloads right away, with no delay and no swipe indicator.
   */
  public final void onClick(View paramView)
  {
    BookmarkForAllActivity.reloadBookmarks(this.activity);
  }
}
