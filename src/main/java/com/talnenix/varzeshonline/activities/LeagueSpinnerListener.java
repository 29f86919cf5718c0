/*
 * Week spinner listener for the results screen. When the chosen position differs from weekIndex,
 * it stores position plus one in weekIndex and reloads the league results; any exception in that
 * step is caught and ignored.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.AdapterView;

final class LeagueSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final ResultsAndMatchesActivity activity;
	
	LeagueSpinnerListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
		try{
			if (position != activity.weekIndex)
			{
				
				// Stored one-based: position 0 becomes week 1.
				activity.weekIndex = position + 1;
				
				activity.loadLeagueResults();
			}
			}catch(Exception e)
			{
				
			}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) 
	{
	}
}
