/*
 * Click listener that sends a tap to the bookmark activity's onBackPressed, the same path as the
 * system back key.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForAllBackClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllBackClickListener(BookmarkForAllActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored; it only exposes the private constructor to the package.
   */
  BookmarkForAllBackClickListener(BookmarkForAllActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    this.activity.onBackPressed();
  }
}
