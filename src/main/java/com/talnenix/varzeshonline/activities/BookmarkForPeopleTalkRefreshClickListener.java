/*
 * Click listener that reloads the people-talk bookmarks by calling the activity's static
 * reloadBookmarks on its owner.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkRefreshClickListener
  implements View.OnClickListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  private BookmarkForPeopleTalkRefreshClickListener(BookmarkForPeopleTalkActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte parameter is unused; it only exposes the private constructor to the package.
   */
  BookmarkForPeopleTalkRefreshClickListener(BookmarkForPeopleTalkActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    BookmarkForPeopleTalkActivity.reloadBookmarks(this.activity);
  }
}
