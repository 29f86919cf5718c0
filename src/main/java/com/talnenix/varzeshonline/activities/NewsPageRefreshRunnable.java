/*
 * Runnable created by the pager's page-change listener. When run, it reports an online visit for
 * the activity's current newsKey, reached through that listener.
 */
package com.talnenix.varzeshonline.activities;

final class NewsPageRefreshRunnable implements Runnable {
	final NewsPageChangeListener pageListener;

    NewsPageRefreshRunnable(NewsPageChangeListener newsPageChangeListener) {
        this.pageListener = newsPageChangeListener;
	}

	@Override
	public final void run() {
        NewsDetailPagerActivity.reportOnlineVisit(this.pageListener.activity.newsKey);
	}
}
