/*
 * Restarts the news list from its first page on pull-to-refresh: it clears the adapter, logs the
 * refresh and launches a NewsListTask that is also given the swipe container. Sort type 6 is
 * turned back into 0 before the request, and the resulting sort type is stored as the action bar's
 * tag.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.newsloader.NewsListTask;

final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
	final NewsListActivity activity;

	RefreshListener2(NewsListActivity newsListFragmentPhone) {
		this.activity = newsListFragmentPhone;
	}

	@Override
	final public void onRefresh() {

		// While a page load is running, the refresh is not started and swipeContainer.setRefreshing(false) is
		// called instead.
		if (!activity.loadingMore) {
			activity.setProgressVisible(true);
			activity.pageIndex = 0;
			// Sort type 6 is not kept across a refresh; the list reloads with sort 0.
			if (activity.sortType == 6) {
				activity.sortType = 0;
			}
			// Removing the adapter empties the list at once, so old rows are not shown while page
			// 0 loads.
			activity.listView.setAdapter(null);
			AnalyticsTracker.trackEvent((Context) activity,
					activity.getString(R.string.ga_refresh), "",
					String.valueOf(activity.categoryKey));
			// pageIndex is reset first, then is passed and incremented, so the next scroll
			// load asks for the following page.
			activity.loadTask = new NewsListTask(activity, activity.listView,
					activity.paginationLoad, activity.progressLayout,
					activity.paginationLoadImg, activity.categoryId,
					String.valueOf(activity.pageIndex++),
					activity.filterId, activity.sortType,
					activity.subCategoryId, activity.viewType,
					activity.listSource, activity.metrics,
					activity.swipeContainer, "");

			// Thread pool executor on Honeycomb and later, so this load is not queued behind other
			// AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				activity.loadTask.execute(new String[0]);
			}
			// Set after the reset, so the tag holds 0 when the sort type was 6.
			NewsListActivity.actionBar.setTag(activity.sortType);
		} else {
			activity.swipeContainer.setRefreshing(false);
		}
	}
}
