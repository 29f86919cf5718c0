/*
 * Click listener that passes a tap to the people-talk bookmark activity's onBackPressed, the same
 * path as the back key.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkBackClickListener
  implements View.OnClickListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  private BookmarkForPeopleTalkBackClickListener(BookmarkForPeopleTalkActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored; it only forwards to the private constructor.
   */
  BookmarkForPeopleTalkBackClickListener(BookmarkForPeopleTalkActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    this.activity.onBackPressed();
  }
}
