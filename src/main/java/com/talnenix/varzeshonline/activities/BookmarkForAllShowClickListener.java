/*
 * Reveals the bookmark search bar when its button is tapped.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Build;
import android.view.View;

final class BookmarkForAllShowClickListener
  implements View.OnClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllShowClickListener(BookmarkForAllActivity activity)
  {
    this.activity = activity;
  }
  
  BookmarkForAllShowClickListener(BookmarkForAllActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onClick(View view)
  {
    // It only acts while the bar is hidden, so repeat taps
    // do nothing.
    if (this.activity.searchLayout.getVisibility() == View.INVISIBLE)
    {
      // API 12 and up slide the bar in from the action bar's height; older versions skip the
      // animation and hide the action bar with GONE.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
        BookmarkActivity.slideIn(this.activity.searchLayout, this.activity.actionBar.getHeight());
      }
      else {
        this.activity.actionBar.setVisibility(View.GONE);
      }
      // Set in both branches; this is the state that later taps compare against INVISIBLE.
      this.activity.searchLayout.setVisibility(View.VISIBLE);
    }
  }
}
