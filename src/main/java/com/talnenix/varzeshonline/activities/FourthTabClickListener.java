/*
 * Handles the fourth tab on the list screen: in the payamak category it loads the most liked posts
 * as a filtered list, elsewhere it passes code 2 to onMenuOptionSelected. loadFailed serves as
 * this tab's selection flag, set true while the other three tab flags are set false.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class FourthTabClickListener implements View.OnClickListener {
	final NewsListActivity activity;

	FourthTabClickListener(NewsListActivity newsListActivityPhone) {
		this.activity = newsListActivityPhone;
	}

	@Override
	final public void onClick(View v) {
		// Skips the re-highlight when loadFailed shows this tab is already selected.
		if (!activity.loadFailed) {
			activity.highlightView(v);
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanAll.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanTopics.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanDastchin.getParent());
		}
		activity.hasFooter = false;
		activity.hasHeader = false;
		activity.emptyResult = false;
		activity.loadFailed = true;
		if (activity.categoryKey == activity.getResources().getInteger(R.integer.category_payamak)) {
			NewsListActivity.loadMostLikedPosts(activity);
			activity.filtered = true;
			// Same slide-back as the other tabs: offset plus 2, then the offset is reset to 0.
			if (activity.slideOffset != 0) {
				NewsHelper.slideViewUp(
                        activity.getActionView(),
						(int) (activity.slideOffset + 2), 200);
			}
			activity.slideOffset = 0;
		} else {
			NewsListActivity.onMenuOptionSelected(activity, 2);
		}
	}
}
