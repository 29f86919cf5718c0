package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the article body: a link touched in the article opens in the browser, and the
 * article stays as it is.
 */
public final class NewsWebViewClient extends WebViewClient {

    private final Activity activity;

    /** newsId names the article whose links these are; opening a link does not need it. */
    public NewsWebViewClient(Activity activity, String newsId) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; the article stays as it is.
        }
        return true;
    }
}
