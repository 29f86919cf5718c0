package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkRefreshClickListener
  implements View.OnClickListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  private BookmarkForPeopleTalkRefreshClickListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity)
  {
    this.activity = paramBookmarkForPeopleTalkActivity;
  }
  
  /**
   * The byte parameter is unused; it only distinguishes this constructor from the private one.
   */
  BookmarkForPeopleTalkRefreshClickListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity, byte paramByte)
  {
    this(paramBookmarkForPeopleTalkActivity);
  }
  
  /**
   * Reloads the list right away, with no delay and no swipe-refresh indicator.
   */
  public final void onClick(View paramView)
  {
    BookmarkForPeopleTalkActivity.reloadBookmarks(this.activity);
  }
}
