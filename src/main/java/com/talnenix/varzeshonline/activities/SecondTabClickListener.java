/*
 * Handles the second tab on the list screen, using hasHeader as its selection flag and clearing
 * the other three. In the payamak category it opens the subject dialog and marks the list
 * filtered; other categories pass code 1 to onMenuOptionSelected.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SecondTabClickListener implements View.OnClickListener {

	final NewsListActivity activity;

	SecondTabClickListener(NewsListActivity newsListActivity) {
		this.activity = newsListActivity;
	}

	@Override
	public void onClick(View v) {
		// hasHeader is only true while this tab is current, so repeated clicks skip the highlight
		// step.
		if (!activity.hasHeader) {
			activity.highlightView(v);
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanAll.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanDastchin.getParent());
			NewsListActivity.clearHighlight((View)NewsListActivity.shekarestanFavorites.getParent());
		}
		activity.hasFooter = false;
		activity.hasHeader = true;
		activity.emptyResult = false;
		activity.loadFailed = false;
		if (activity.categoryKey == activity.getResources().getInteger(R.integer.category_payamak)) {
			NewsListActivity.showSubjectDialog(activity);
			activity.filtered = true;
			// Slides the action view back by offset plus 2 and zeroes the offset, so the next tab
			// starts from 0.
			if (activity.slideOffset != 0) {
				NewsHelper.slideViewUp(
                        activity.getActionView(),
						(int) (activity.slideOffset + 2), 200);
			}
			activity.slideOffset = 0;
		} else {
			NewsListActivity.onMenuOptionSelected(activity, 1);
		}
	}

}
