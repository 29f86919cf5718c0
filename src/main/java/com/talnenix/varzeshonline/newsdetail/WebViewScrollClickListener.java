/*
 * Click handler that posts a WebViewScrollRunnable to the detail scroll view. Posting defers the
 * scroll to a later pass of the UI thread's message queue, after the click returns.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import com.talnenix.varzeshonline.widgets.NoZoomControlWebView;

final class WebViewScrollClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;
	final NoZoomControlWebView webView;

	WebViewScrollClickListener(NewsDetailFragment fragment, NoZoomControlWebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		fragment.scrollView.post(new WebViewScrollRunnable(this));
	}
}
