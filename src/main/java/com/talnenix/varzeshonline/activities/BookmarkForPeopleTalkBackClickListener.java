package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkBackClickListener
  implements View.OnClickListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  private BookmarkForPeopleTalkBackClickListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity)
  {
    this.activity = paramBookmarkForPeopleTalkActivity;
  }
  
  BookmarkForPeopleTalkBackClickListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity, byte paramByte)
  {
    this(paramBookmarkForPeopleTalkActivity);
  }
  
  /**
   * Same as the system back key, so any back handling in the activity applies.
   */
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}
