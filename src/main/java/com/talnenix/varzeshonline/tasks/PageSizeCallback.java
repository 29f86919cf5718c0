package com.talnenix.varzeshonline.tasks;

import com.talnenix.varzeshonline.storage.NewsItem;

/**
 * Error callback that sets the news item's vf value to 10 in the database.
 */
final class PageSizeCallback implements com.a.a.w {

    final NewsDetailTask owner;

    PageSizeCallback(NewsDetailTask t) {
        owner = t;
    }

    @Override
    public final void a(com.a.a.ac arg0) {

        NewsItem rn = new NewsItem();
        rn.newsId = Integer.parseInt(owner.newsId);
        rn.vf = 10;
        rn.updateVf();

    }
}
