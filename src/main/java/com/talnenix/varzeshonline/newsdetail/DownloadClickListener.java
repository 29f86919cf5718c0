package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import com.talnenix.varzeshonline.assistance.FileDownloader;
import com.talnenix.varzeshonline.storage.NewsItem;

final class DownloadClickListener implements View.OnClickListener {

    final NewsDetailFragment fragment;

    DownloadClickListener(NewsDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        NewsItem newsItem = new NewsItem();
        newsItem.newsId = Integer.parseInt(fragment.arguments.getString("key"));
        // Looks up the stored item by the parsed key. isVideo 1 is saved as .mp4 and any other
        // value as .mp3.
        newsItem = newsItem.findById();
        String title = newsItem.title;
        String adres = newsItem.medialink;
        String format;
        format = newsItem.isVideo == 1 ? ".mp4" : ".mp3";
        String imgUrl = fragment.arguments.getString("imgurl");
        String newsid = String.valueOf(newsItem.newsId);
        // Constructing the downloader is the whole action; the object is not kept.
        new FileDownloader(fragment.getActivity(), title, adres, format, imgUrl, newsid);

    }
}
