/*
 * Click handler that sends a tap to the results activity's back handling, so the view acts like
 * the system back key.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class ActivityBackClickListener implements View.OnClickListener {
	
	final ResultsAndMatchesActivity activity;
	
	ActivityBackClickListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
