/*
 * Hides the people-talk search bar with INVISIBLE, which is the state its show listener checks
 * before sliding the bar back in.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BookmarkForPeopleTalkHideRunnable
  implements Runnable
{
  final BookmarkForPeopleTalkActivity activity;
  
  BookmarkForPeopleTalkHideRunnable(BookmarkForPeopleTalkActivity activity)
  {
    this.activity = activity;
  }
  
  public final void run()
  {
    this.activity.searchLayout.setVisibility(View.INVISIBLE);
  }
}
