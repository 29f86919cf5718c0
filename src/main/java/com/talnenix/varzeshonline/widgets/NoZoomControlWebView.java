package com.talnenix.varzeshonline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Article web view. Pinch zoom stays as the settings give it; only the on-screen zoom buttons are
 * never shown.
 */
public class NoZoomControlWebView extends WebView {

    public NoZoomControlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDisplayZoomControls(false);
    }
}
