package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class LeagueInfoClickListener implements View.OnClickListener {
	
	final ResultsAndMatchesActivity activity;
	
	LeagueInfoClickListener(ResultsAndMatchesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.spinnerParent.setVisibility(View.GONE);
		// spinnerParent is hidden for the info view, and body is emptied only when it holds
		// children before fetchWithVolley fills it.
		if(activity.body != null && activity.body.getChildCount()>0)
		{
			activity.body.removeAllViews();
			activity.body.invalidate();
		}
           NewsHelper.fetchWithVolley(activity,activity.getString(R.string.leaguegeneralinfo), activity.body,activity.progressView,activity.infoType,null);
		
	}
}
