/*
 * Closes the write-a-comment dialog without submitting; cancel() runs any cancel listener the
 * dialog has, then dismisses it.
 */
package com.talnenix.varzeshonline.popups;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final CommentPopup popup;
	final Dialog mDialog;

	CancelClickListener(CommentPopup p, Dialog dialog) {
		this.popup = p;
		mDialog = dialog;
	}

	public final void onClick(View view) {
		mDialog.cancel();

	}

}
