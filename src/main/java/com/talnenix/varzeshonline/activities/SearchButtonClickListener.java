/*
 * Search button handler: it runs the search only when the network check on the activity's context
 * passes, and otherwise shows the network error as a long toast centred on the screen.
 */
package com.talnenix.varzeshonline.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;

final class SearchButtonClickListener implements View.OnClickListener {
	
	final SearchActivity activity;
	
	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AppContext.isNetworkAvailable(activity.activity))
			activity.search();
		else
		{
			Toast t = Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}
}
