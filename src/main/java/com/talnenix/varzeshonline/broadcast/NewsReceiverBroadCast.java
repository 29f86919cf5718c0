/*
 * Handles share and bookmark actions from news notifications. Each action first closes the
 * notification shade, then passes the newsid extra to NewsHelper or to a new NewsItem.
 */
package com.talnenix.varzeshonline.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.NewsItem;

public class NewsReceiverBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("akharinkhabar.news.share")) {

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            String newsid = intent.getExtras().getString("newsid");
            NewsHelper.shareNews(context, newsid, (Uri) null);
        } else if (intent.getAction().equals("akharinkhabar.news.bookmark")) {

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            NewsItem mNewsItem = new NewsItem();
            String newsId = intent.getExtras().getString("newsid");

            // A missing newsid skips bookmarking silently. A non-numeric one makes parseInt throw
            // NumberFormatException, which nothing here catches.
            if (newsId != null) {
                mNewsItem.isBookmark = 1;
                mNewsItem.markBookmark(Integer.parseInt(newsId), null);
                // The toast is shown right after markBookmark returns.
                Toast.makeText(context, context.getString(R.string.bookmark_success), Toast.LENGTH_SHORT).show();

            }

        }
    }

}
