/*
 * Handles a tap in the league list. It stores the tapped position as the selected league and
 * refreshes the list so the highlight moves. It then loads either Olympic results, with the table
 * spinners hidden, or league results, with the spinners shown and refreshed.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.AdapterView;

import com.talnenix.varzeshonline.assistance.LeagueItem;

final class LeagueItemClickListener implements AdapterView.OnItemClickListener {
	
	final ResultsAndMatchesActivity activity;
	
	LeagueItemClickListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
					
		activity.leagueIndex = position;
		
		// The adapter reads leagueIndex in getView, so leagueIndex has to be set before this
		// refresh.
		if(activity.leagueAdapter != null)
			activity.leagueAdapter.notifyDataSetChanged();
	 
		
		
		if(activity.leagues != null && activity.leagues.get(position) != null)
		{
			if(((LeagueItem) activity.leagues.get(activity.leagueIndex)).sport != null && ((LeagueItem) activity.leagues.get(activity.leagueIndex)).sport.contentEquals("Olympic"))
			{
				activity.spinnerParent.setVisibility(View.GONE);
				activity.loadOlympicResults();
			}
			else
			{
				activity.spinnerParent.setVisibility(View.VISIBLE);
				activity.updateTableSpinner();
				activity.loadLeagueResults();
			}
		}
	}
}
