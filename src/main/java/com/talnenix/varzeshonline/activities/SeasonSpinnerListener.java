/*
 * Table spinner listener for the results screen. A new position is saved to tableIndex, then
 * updateWeekSpinner runs and the league results are reloaded; picking the current table again does
 * nothing.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.AdapterView;

final class SeasonSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final ResultsAndMatchesActivity activity;
	
	SeasonSpinnerListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> p1, View p2, int position, long p4) {
			   if (position != activity.tableIndex )
				{
					activity.tableIndex = position;
					
					activity.updateWeekSpinner();
					
					activity.loadLeagueResults();
				}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) 
	{
	}
}
