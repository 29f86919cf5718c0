/*
 * Touch handler that shows the detail fragment's zoom controls when a touch ends.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.MotionEvent;
import android.view.View;

final class ShowControlsTouchListener implements View.OnTouchListener {
	final NewsDetailFragment fragment;

	ShowControlsTouchListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Action 1 is ACTION_UP, and returning false lets the view still handle the touch.
		case 1:
			fragment.zoomController.setVisible(true);
			break;
		}
		return false;
	}
}
