/*
 * Click listener that opens the held NewsListActivity's write dialog. The byte constructor ignores
 * its argument and just delegates.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	final NewsListActivity activity;

	private ActionClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	ActionClickListener(NewsListActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onClick(View view) {
		activity.showWriteDialog();
	}
}
