package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the dialog it was built with when its view is clicked; no activity state is changed.
 */
final class DialogCancelListener implements View.OnClickListener {

	final NewsListActivity activity;
	final Dialog dialog;

	DialogCancelListener(NewsListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
