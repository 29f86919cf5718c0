/*
 * Editor listener that runs the people-talk bookmark search when the keyboard's search action
 * fires in the search field.
 */
package com.talnenix.varzeshonline.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class BookmarkForPeopleTalkSearchActionListener
  implements TextView.OnEditorActionListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  BookmarkForPeopleTalkSearchActionListener(BookmarkForPeopleTalkActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean bool = false;
    // 3 is the keyboard's search action
    if (actionId == 3)
    {
      BookmarkForPeopleTalkActivity.performSearch(this.activity);
      bool = true;
    }
    // True consumes the search action; any other action returns false and is left to default
    // handling.
    return bool;
  }
}
