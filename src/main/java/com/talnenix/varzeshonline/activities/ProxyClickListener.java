/*
 * Click handler that opens the results screen's table spinner when another view is tapped, by
 * calling performClick on the spinner.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class ProxyClickListener implements View.OnClickListener {
	
	final ResultsAndMatchesActivity activity;
	
	ProxyClickListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.tableSpinner.performClick();
	}
}
