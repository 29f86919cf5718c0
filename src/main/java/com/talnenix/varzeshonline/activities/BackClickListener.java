/*
 * Forwards a click on its view to the detail pager activity's onBackPressed(), so the button acts
 * exactly like the system back key.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final NewsDetailPagerActivity activity;

	BackClickListener(NewsDetailPagerActivity fragment) {
		this.activity = fragment;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
