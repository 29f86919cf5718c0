/*
 * Click listener for the people-talk search button; it runs the activity's static performSearch.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkSearchClickListener
  implements View.OnClickListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  private BookmarkForPeopleTalkSearchClickListener(BookmarkForPeopleTalkActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored; it only forwards to the private constructor.
   */
  BookmarkForPeopleTalkSearchClickListener(BookmarkForPeopleTalkActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    BookmarkForPeopleTalkActivity.performSearch(this.activity);
  }
}
