/*
 * Scrolls the detail scroll view so its top sits at the text view's bottom edge.
 */
package com.talnenix.varzeshonline.newsdetail;

final class TextViewScrollRunnable implements Runnable {
	final TextViewScrollClickListener listener;

	TextViewScrollRunnable(TextViewScrollClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		int textBottom = listener.textView.getBottom();
		// A bottom of 0 means no layout yet, so nothing scrolls.
		if (textBottom > 0) {
			listener.fragment.scrollView.scrollTo(0, textBottom);
		}
	}
}
