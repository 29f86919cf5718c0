/*
 * Scroll listener for search results that asks for the next page when the end of the list is
 * visible and the activity's canLoadMore flag is false. It calls enableLoadMore, encodes the
 * query, starts a SearchTask for the current page index and logs a search event.
 */
package com.talnenix.varzeshonline.activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.tasks.SearchTask;

final class SearchScrollListener implements AbsListView.OnScrollListener {
	
	final SearchActivity activity;
	
	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {

		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		if (loadMore && !activity.canLoadMore) {

			activity.enableLoadMore();

			// Replace Persian yeh with Arabic yeh before encoding the query
			String keyword = Uri.encode(activity.searchEdit.getText().toString().replaceAll("\u06cc", "\u064a"));

			// pageIndex is post-incremented: with pageIndex 1 this task requests page "1" and the
			// next one requests "2".
			SearchTask task = new SearchTask(activity.activity,keyword,String.valueOf(activity.pageIndex++), activity.category, activity.displayMetrics);
			AnalyticsTracker.trackEvent(activity, activity.getString(R.string.title_search), "\u0633\u0631\u0686 \u06a9\u0631\u062f\u0646", "");

			// From HONEYCOMB on, plain execute() runs tasks one after another on a shared serial
			// executor, so the thread pool is named here to let the search run alongside other
			// tasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				task.execute();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
