/*
 * Zoom-button listener that grows or shrinks a text view's font by one pixel per press and ignores
 * visibility changes.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.util.TypedValue;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

final class ZoomTextSizeListener implements ZoomButtonsController.OnZoomListener {
	final NewsDetailFragment fragment;
	final TextView textView;

	ZoomTextSizeListener(NewsDetailFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onZoom(boolean zoomIn) {
		if (zoomIn) {
			// getTextSize returns pixels, so the size is set back in pixels; for example, 42px
			// becomes 43px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + 1);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
		}
	}
}
