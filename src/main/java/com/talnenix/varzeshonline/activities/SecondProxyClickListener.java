/*
 * Click handler that opens the results screen's week spinner when another view is tapped, by
 * calling performClick on the spinner.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class SecondProxyClickListener implements View.OnClickListener {
	
	final ResultsAndMatchesActivity activity;
	
	SecondProxyClickListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.weekSpinner.performClick();
	}
}
