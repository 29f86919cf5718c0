package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllBackClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllBackClickListener(BookmarkForAllActivity paramBookmarkForAllActivity)
  {
    this.activity = paramBookmarkForAllActivity;
  }
  
  BookmarkForAllBackClickListener(BookmarkForAllActivity paramBookmarkForAllActivity, byte paramByte)
  {
    this(paramBookmarkForAllActivity);
  }
  
  /**
   * Same as the system back key, so the activity's own back handling applies.
   */
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}
