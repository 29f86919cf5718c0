/*
 * Click listener that reloads the bookmark list by calling the activity's static reloadBookmarks
 * on its owner.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllRefreshClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllRefreshClickListener(BookmarkForAllActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte parameter is unused and only forwards to the private constructor.
   */
  BookmarkForAllRefreshClickListener(BookmarkForAllActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    BookmarkForAllActivity.reloadBookmarks(this.activity);
  }
}
