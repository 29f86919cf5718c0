/*
 * Runs 1500 ms after a pull-to-refresh: it reloads the people-talk bookmarks, then clears the
 * refreshing state so the spinner stops.
 */
package com.talnenix.varzeshonline.activities;

final class BookmarkForPeopleTalkRefreshRunnable
  implements Runnable
{
  final BookmarkForPeopleTalkRefreshListener listener;
  
  BookmarkForPeopleTalkRefreshRunnable(BookmarkForPeopleTalkRefreshListener listener)
  {
    this.listener = listener;
  }
  
  public final void run()
  {
    BookmarkForPeopleTalkActivity.reloadBookmarks(this.listener.activity);
    this.listener.activity.swipeRefresh.setRefreshing(false);
  }
}
