/*
 * Handles the first of four tabs on the list screen: it marks the tab selected, clears the filter
 * and reloads the full list. The four tab listeners share the activity's hasFooter, hasHeader,
 * emptyResult and loadFailed fields as a selection state, each setting its own flag true and the
 * others false.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class FirstTabClickListener implements View.OnClickListener {
	final NewsListActivity activity;

	FirstTabClickListener(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	final public void onClick(View v) {
		// hasFooter is true only while this tab is already selected, so the highlight is redrawn
		// only when switching here from another tab.
		if (!activity.hasFooter) {
			activity.highlightView(v);
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanTopics.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanDastchin.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanFavorites.getParent());
		}
		activity.titleView.setText(activity.title);
		activity.hasFooter = true;
		activity.hasHeader = false;
		activity.emptyResult = false;
		activity.loadFailed = false;
		// Only the payamak category reloads in place; any other category goes through
		// onMenuOptionSelected with code -2.
		if (activity.categoryKey == activity.getResources().getInteger(R.integer.category_payamak)) {
			NewsListActivity.reloadList(activity);
			activity.filtered = false;
			
			// The action view is slid back by the stored offset plus 2, then the offset is zeroed
			// so a second click slides nothing.
			if (activity.slideOffset != 0) {
				NewsHelper.slideViewUp(
                        activity.getActionView(),
						(int) (activity.slideOffset + 2), 200);
			}
			activity.slideOffset = 0;
		} else {
			NewsListActivity.onMenuOptionSelected(activity, -2);
		}
	}
}
