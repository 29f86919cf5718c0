package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllSearchClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllSearchClickListener(BookmarkForAllActivity paramBookmarkForAllActivity)
  {
    this.activity = paramBookmarkForAllActivity;
  }
  
  /**
   * The byte parameter is unused and only distinguishes this constructor from the private one.
   */
  BookmarkForAllSearchClickListener(BookmarkForAllActivity paramBookmarkForAllActivity, byte paramByte)
  {
    this(paramBookmarkForAllActivity);
  }
  
  public final void onClick(View paramView)
  {
    BookmarkForAllActivity.performSearch(this.activity);
  }
}
