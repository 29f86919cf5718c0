package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkSearchClickListener
  implements View.OnClickListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  private BookmarkForPeopleTalkSearchClickListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity)
  {
    this.activity = paramBookmarkForPeopleTalkActivity;
  }
  
  /**
   * The byte parameter is unused and only distinguishes this constructor from the private one, as
   * in the sibling listeners.
   */
  BookmarkForPeopleTalkSearchClickListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity, byte paramByte)
  {
    this(paramBookmarkForPeopleTalkActivity);
  }
  
  public final void onClick(View paramView)
  {
    BookmarkForPeopleTalkActivity.performSearch(this.activity);
  }
}
