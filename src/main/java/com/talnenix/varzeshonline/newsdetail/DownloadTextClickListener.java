/*
 * Click handler for the download text label: it reads the stored news item whose id is the numeric
 * "key" argument, then starts a FileDownloader with its title, media link, file extension and the
 * "imgurl" argument.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import com.talnenix.varzeshonline.assistance.FileDownloader;
import com.talnenix.varzeshonline.storage.NewsItem;

final class DownloadTextClickListener implements View.OnClickListener {

    final NewsDetailFragment fragment;

    DownloadTextClickListener(NewsDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        // Same action and file naming as the download button: isVideo 1 gives .mp4, anything
        // else .mp3.
        NewsItem newsItem = new NewsItem();
        // Integer.parseInt throws NumberFormatException when the key is missing or not numeric,
        // and nothing here catches it.
        newsItem.newsId = Integer.parseInt(fragment.arguments.getString("key"));
        newsItem = newsItem.findById();
        String title = newsItem.title;
        String adres = newsItem.medialink;
        String format;
        format = newsItem.isVideo == 1 ? ".mp4" : ".mp3";
        String imgUrl = fragment.arguments.getString("imgurl");
        String newsid = String.valueOf(newsItem.newsId);
        new FileDownloader(fragment.getActivity(), title, adres, format, imgUrl, newsid);

    }
}
