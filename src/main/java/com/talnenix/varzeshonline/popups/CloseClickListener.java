/*
 * Dismisses the mood popup's window when its cancel button is tapped, without saving the rows'
 * changed choices.
 */
package com.talnenix.varzeshonline.popups;

import android.view.View;
import android.widget.PopupWindow;

final class CloseClickListener implements View.OnClickListener {

	final MoodPopup popup;
	final PopupWindow window;

	CloseClickListener(MoodPopup p, PopupWindow window) {
		popup = p;
		this.window = window;
	}

	public final void onClick(View view) {
		window.dismiss();
	}

}
