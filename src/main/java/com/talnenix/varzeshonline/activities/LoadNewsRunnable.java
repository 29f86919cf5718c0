/*
 * Runnable that passes the activity's newsKey, read when it runs and not when it was built, to
 * NewsDetailPagerActivity.reportOnlineVisit.
 */
package com.talnenix.varzeshonline.activities;

final class LoadNewsRunnable implements Runnable {
	final NewsDetailPagerActivity activity;

    LoadNewsRunnable(NewsDetailPagerActivity newsDetailPagerActivity) {
        this.activity = newsDetailPagerActivity;
	}

	@Override
	public final void run() {
        NewsDetailPagerActivity.reportOnlineVisit(this.activity.newsKey);
	}
}
