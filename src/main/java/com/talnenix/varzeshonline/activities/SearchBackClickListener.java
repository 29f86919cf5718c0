/*
 * Click handler that sends a tap to the search activity's back handling, so the view acts like the
 * back key.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
	
	final SearchActivity activity;
	
	SearchBackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
