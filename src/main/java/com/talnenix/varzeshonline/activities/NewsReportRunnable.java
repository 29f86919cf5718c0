/*
 * Runnable that NewsItemClickListener starts for plain news rows (type 0). It makes the same stats
 * call as BannerReportRunnable, with -1 and the row's id tag.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.BannerAds;

final class NewsReportRunnable implements Runnable {

    final NewsItemClickListener listener;
    final String btnTag;

    NewsReportRunnable(NewsItemClickListener newsitemclicklistener, String s) {
        this.listener = newsitemclicklistener;
        this.btnTag = s;
    }

    public final void run() {
        BannerAds.postBannerStats("-1", this.btnTag, this.listener.activity);
    }
}
