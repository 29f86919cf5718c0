/*
 * Zoom buttons handler for the WebView body: each press changes the text size by one step, up when
 * the flag is true and down when it is false. Newer platforms use a percentage text zoom, while
 * older ones step through the WebSettings.TextSize values.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.os.Build;
import android.webkit.WebSettings;
import android.widget.ZoomButtonsController;

import com.talnenix.varzeshonline.widgets.NoZoomControlWebView;

final class WebViewZoomListener implements ZoomButtonsController.OnZoomListener {

    final NewsDetailFragment fragment;
    final NoZoomControlWebView webView;

    WebViewZoomListener(NewsDetailFragment f, NoZoomControlWebView v) {
        fragment = f;
        webView = v;
    }

    /**
     * Nothing needs to happen when the buttons appear or hide.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onZoom(boolean flag) {
        WebSettings settings = webView.getSettings();

        if (flag) {
            // Above Ice Cream Sandwich the text zoom moves by 5 percentage points per press, e.g.
            // from 100 to 105.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(settings.getTextZoom() + 5);
            } else {

                // Moves one size up; LARGEST has no case, so it stays the largest.
                switch (settings.getTextSize()) {
                    case SMALLEST:
                        settings.setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case SMALLER:
                        settings.setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case NORMAL:
                        settings.setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case LARGER:
                        settings.setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }

            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Each zoom-out takes 5 points off, e.g. from 100 to 95.
                settings.setTextZoom(settings.getTextZoom() - 5);
            } else {

                // Moves one size down; SMALLEST has no case and stays unchanged.
                switch (settings.getTextSize()) {
                    case SMALLER:
                        settings.setTextSize(WebSettings.TextSize.SMALLEST);
                        break;
                    case NORMAL:
                        settings.setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case LARGER:
                        settings.setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case LARGEST:
                        settings.setTextSize(WebSettings.TextSize.LARGER);
                        break;
                }

            }
        }
    }
}
