package com.talnenix.varzeshonline.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class BookmarkForPeopleTalkSearchActionListener
  implements TextView.OnEditorActionListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  BookmarkForPeopleTalkSearchActionListener(BookmarkForPeopleTalkActivity paramBookmarkForPeopleTalkActivity)
  {
    this.activity = paramBookmarkForPeopleTalkActivity;
  }
  
  /**
   * Returns true only for the search action, which consumes it. Other actions get default
   * handling.
   */
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // 3 is the keyboard's search action
    if (paramInt == 3)
    {
      BookmarkForPeopleTalkActivity.performSearch(this.activity);
      bool = true;
    }
    return bool;
  }
}
