/*
 * Delayed part of a pull-to-refresh: it reloads the bookmarks through the listener's activity and
 * then stops the refresh spinner.
 */
package com.talnenix.varzeshonline.activities;

final class BookmarkForAllRefreshRunnable
  implements Runnable
{
  final BookmarkForAllRefreshListener owner;
  
  BookmarkForAllRefreshRunnable(BookmarkForAllRefreshListener listener)
  {
    this.owner = listener;
  }
  
  public final void run()
  {
    BookmarkForAllActivity.reloadBookmarks(this.owner.activity);
    this.owner.activity.swipeRefresh.setRefreshing(false);
  }
}
