/*
 * Closes a BasePopup's window when a touch lands outside it and consumes that event; other touches
 * pass through.
 */
package com.talnenix.varzeshonline.popups;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {

	final BasePopup base;
	TouchDismissListener(BasePopup basePopup) {
		base = basePopup;
	}

	public final boolean onTouch(View view, MotionEvent ev) {
		// 4 is MotionEvent.ACTION_OUTSIDE
		if (ev.getAction() == 4) {
			base.window.dismiss();
			return true;
		}
		return false;
	}
}
