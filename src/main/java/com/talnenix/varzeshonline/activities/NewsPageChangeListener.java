package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.NewsItem;

final class NewsPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final NewsDetailPagerActivity activity;

    NewsPageChangeListener(NewsDetailPagerActivity newsDetailPagerActivity) {
        this.activity = newsDetailPagerActivity;
	}

    /**
     * Scroll callbacks are left empty; only page selection in onPageSelected does any work.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {
	}

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
	}

    @Override
	public final void onPageSelected(int i) {
		try {
            String newsId = this.activity.mPagerAdapter.baseKey;
			// Page 0 uses baseKey directly. Any other page looks up the id at offset i from baseKey
			// within the category.
			if (i != 0) {
                newsId = NewsItem.findIdAt(Integer.parseInt(newsId),
                        Integer.valueOf(this.activity.mPagerAdapter.category)
                                .intValue(), i);
			}
			// A null id or "0" is handled as missing news.
			if (newsId == null) {
                NewsDetailPagerActivity.startPagerUpdate(this.activity);
			} else if (newsId.contentEquals("0")) {
                NewsDetailPagerActivity.startPagerUpdate(this.activity);
			} else {
                // newsKey must be set before the refresh thread starts, because that thread reads
                // it when it runs.
                this.activity.newsKey = newsId;
                this.activity.reportNewsView();
                NewsHelper
                        .startNewThread(new NewsPageRefreshRunnable(NewsPageChangeListener.this));
			}
		} catch (Exception e) {
			// A non-numeric baseKey or category throws from Integer.valueOf. The exception is only
			// printed, and the page change then has no effect.
			e.printStackTrace();
		}
	}
}
