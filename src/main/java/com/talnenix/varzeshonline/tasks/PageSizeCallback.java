package com.talnenix.varzeshonline.tasks;

import com.talnenix.varzeshonline.storage.NewsItem;

/**
 * Error callback that sets the news item's vf value to 10 in the database.
 */
final class PageSizeCallback implements com.android.volley.Response.ErrorListener {

    final NewsDetailTask owner;

    PageSizeCallback(NewsDetailTask t) {
        owner = t;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError arg0) {

        NewsItem rn = new NewsItem();
        rn.newsId = Integer.parseInt(owner.newsId);
        rn.vf = 10;
        rn.updateVf();

    }
}
