/*
 * Scroll listener for the Akaskhoone list that loads the next page once the end of the list is
 * visible. It marks the activity as loading, cancels any task still running, starts a new
 * AkaskhooneListTask for the current page index and logs a pagination event.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.AbsListView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.newsloader.AkaskhooneListTask;

final class PaginationScrollListener implements AbsListView.OnScrollListener {
	
	final AkaskhooneListActivity activity;
	
	
	
	PaginationScrollListener(AkaskhooneListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the other one.
	 */
	PaginationScrollListener(AkaskhooneListActivity activity, byte b) {
		this(activity);
	}
		
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// True when the last visible row is the last item: 5 + 5 >= 10 is true, and an empty list
		// (0 + 0 >= 0) also counts.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		// While the activity's loading flag is set, further scroll events start no new task.
		if (loadMore && !activity.loading) {

			activity.setLoading(true);

				if (activity.loadTask != null)
					activity.loadTask.cancel(true);
                               
				// pageIndex is post-incremented: with pageIndex 2 the task asks for page "2", and
				// the event below then reports 3.
				activity.loadTask = new AkaskhooneListTask(activity.activity, activity.gridView, activity.categoryKey,  String.valueOf(activity.pageIndex++), activity.offset, activity.pendingPage);
				activity.loadTask.execute();
			
					AnalyticsTracker.trackEvent(activity, "28", activity.getString(R.string.ga_pagination), String.valueOf(activity.pageIndex));
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
