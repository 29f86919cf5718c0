/*
 * Runnable that NewsItemClickListener hands to NewsHelper.startNewThread after a banner row's link
 * is opened. It posts banner stats with -1 and the banner id it was built with.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.BannerAds;

final class BannerReportRunnable implements Runnable {

    final NewsItemClickListener listener;
    final String btnTag;

    BannerReportRunnable(NewsItemClickListener newsitemclicklistener, String s) {
        this.listener = newsitemclicklistener;
        this.btnTag = s;
    }

    public final void run() {
        BannerAds.postBannerStats("-1", this.btnTag, this.listener.activity);
    }
}
