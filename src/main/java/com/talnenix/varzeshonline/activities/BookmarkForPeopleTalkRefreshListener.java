/*
 * Pull-to-refresh listener that does not reload at once but schedules a refresh runnable to run
 * 1500 ms later.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Handler;

final class BookmarkForPeopleTalkRefreshListener
  implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{
  final BookmarkForPeopleTalkActivity activity;
  
  BookmarkForPeopleTalkRefreshListener(BookmarkForPeopleTalkActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onRefresh()
  {
    // The Handler uses the calling thread's looper, so the runnable later runs on that same
    // thread.
    new Handler().postDelayed(new BookmarkForPeopleTalkRefreshRunnable(this), 1500L);
  }
}
