/*
 * Click listener for the search button; it runs the bookmark activity's search through the static
 * performSearch.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllSearchClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllSearchClickListener(BookmarkForAllActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored; it only reaches the private constructor.
   */
  BookmarkForAllSearchClickListener(BookmarkForAllActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    BookmarkForAllActivity.performSearch(this.activity);
  }
}
