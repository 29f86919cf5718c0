/*
 * Handles the third tab on the list screen, using emptyResult as its selection flag: it highlights
 * the tab, clears the other tab flags and, only in the payamak category, loads the selected posts
 * as a filtered list. Unlike the other tabs it makes no onMenuOptionSelected call for other
 * categories, so there only the flags change.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ThirdTabClickListener implements View.OnClickListener {

	final NewsListActivity activity;

	ThirdTabClickListener(NewsListActivity newsListActivityPhone) {
		this.activity = newsListActivityPhone;
	}

	@Override
	public void onClick(View v) {
		// Skips the re-highlight if this tab is already current.
		if (!activity.emptyResult) {
			activity.highlightView(v);
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanAll.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanTopics.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanFavorites.getParent());
		}
		activity.hasFooter = false;
		activity.hasHeader = false;
		activity.emptyResult = true;
		activity.loadFailed = false;
		if (activity.categoryKey == activity.getResources().getInteger(R.integer.category_payamak)) {
			NewsListActivity.loadSelectedPosts(activity);
			activity.filtered = true;
			// Slides the action view back by offset plus 2, then zeroes the offset.
			if (activity.slideOffset != 0) {
				NewsHelper.slideViewUp(
                        activity.getActionView(),
						(int) (activity.slideOffset + 2), 200);
			}
			activity.slideOffset = 0;
		}
	}

}
