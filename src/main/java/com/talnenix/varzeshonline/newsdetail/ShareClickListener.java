/*
 * Share button handler: it saves the header image into the media store, then hands the news key
 * and the image URI to NewsHelper.shareNews.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.net.Uri;
import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ShareClickListener implements View.OnClickListener {
    final NewsDetailFragment fragment;

    ShareClickListener(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        String savedImg = fragment.saveNewsImage();
        android.support.v4.app.FragmentActivity activ = fragment.getActivity();
        boolean isbook = fragment.isBookmark;
        // A failed save yields a null path, which is passed on as a null URI.
        NewsHelper.shareNews(activ, fragment.arguments.getString("key"),
                savedImg == null ? null : Uri.parse(savedImg));
    }
}
