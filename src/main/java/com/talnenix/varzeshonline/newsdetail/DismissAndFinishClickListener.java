/*
 * Click handler for a dialog button that dismisses the dialog and then finishes the gallery's
 * activity.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.app.Dialog;
import android.view.View;

final class DismissAndFinishClickListener implements View.OnClickListener {

	final Dialog dialog;

	final GalleryFragment viewer;

	final boolean finishOnDismiss;

	DismissAndFinishClickListener(GalleryFragment viewer, Dialog dialog) {
		this.viewer = viewer;
		this.dialog = dialog;
		// This is always true here, so every click also closes the activity after dismissing the
		// dialog.
		this.finishOnDismiss = true;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		if (this.finishOnDismiss) {
			this.viewer.activity.finish();
		}
	}
}
