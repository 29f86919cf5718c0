/*
 * Click handler that posts a TextViewScrollRunnable to the detail scroll view, which scrolls the
 * view to the bottom of the given text view.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;
import android.widget.TextView;

final class TextViewScrollClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;
	final TextView textView;

	TextViewScrollClickListener(NewsDetailFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		fragment.scrollView.post(new TextViewScrollRunnable(this));
	}
}
