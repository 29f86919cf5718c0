/*
 * Scrolls the detail scroll view down to the web view's bottom edge, once the web view has been
 * laid out.
 */
package com.talnenix.varzeshonline.newsdetail;

final class WebViewScrollRunnable implements Runnable {
	final WebViewScrollClickListener listener;

	WebViewScrollRunnable(WebViewScrollClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		int webViewBottom = listener.webView.getBottom();
		if (webViewBottom > 0) {
			listener.fragment.scrollView.scrollTo(0, webViewBottom);
		}
	}
}
