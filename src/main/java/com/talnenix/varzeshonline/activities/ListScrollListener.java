/*
 * Drives endless paging and the floating action button on the news list. Each scroll callback
 * checks whether the end of the list is visible and, unless a load is running, cancels any earlier
 * NewsListTask and starts one for the next page. It also compares the first visible row with the
 * one from the previous callback to hide or show the button. A fling while the audio player state
 * is 0 posts a ViewState event on the EventBus.
 */
package com.talnenix.varzeshonline.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;
import com.talnenix.varzeshonline.newsloader.NewsListTask;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final NewsListActivity activity;

	ListScrollListener(NewsListActivity newsListFragmentPhone) {
		this.activity = newsListFragmentPhone;
	}

	@Override
	final public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible row reaches the end, e.g. first 10 plus 5 visible >= 15
		// total; an empty list (0 + 0 >= 0) also counts.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (loadMore) {
			if (!activity.loadingMore) {
				activity.setProgressVisible(true);
				// Only one task is kept in loadTask, so a stale one is cancelled before it is
				// replaced.
				if (activity.loadTask != null)
					activity.loadTask.cancel(true);

				// pageIndex is passed and then incremented, so with pageIndex 3 the task asks for
				// page 3 and the next load for page 4.
				activity.loadTask = new NewsListTask(activity,
						activity.listView, activity.paginationLoad,
						activity.progressLayout, activity.paginationLoadImg,
						activity.categoryId, String.valueOf(activity.pageIndex++),
						activity.filterId, activity.sortType,
						activity.subCategoryId, activity.viewType,
						activity.listSource, activity.metrics,
						activity.searchTerm);

				// From Honeycomb on, execute() runs tasks one after another, so the thread pool
				// executor lets this load run alongside other AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					activity.loadTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				} else {
					activity.loadTask.execute(new String[0]);
				}
				// Logged after the increment, so the event reports the following page number, e.g.
				// 4 for a request of page 3.
				AnalyticsTracker.trackEvent(activity,
						String.valueOf(activity.categoryKey),
						activity.getString(R.string.ga_pagination),
						String.valueOf(activity.pageIndex));
			}
		}
		
		// scrollTarget holds the first visible row from the previous callback; a smaller value
		// means the list moved down, so the button is hidden.
		if (activity.scrollTarget < firstVisibleItem) {
			if (activity.actionButton != null) {
				if (activity.actionButton.isShown())
					activity.actionButton.playHideAnimation();
				activity.actionButton.hide();
			}
		}
		// Scrolling back calls playShowAnimation() only when isHidden() is true, then always calls show().
		if (activity.scrollTarget > firstVisibleItem) {
			if (activity.actionButton != null) {
				if (activity.actionButton.isHidden())
					activity.actionButton.playShowAnimation();
				activity.actionButton.show();
			}
		}
		// Saved for the next callback's direction check.
		activity.scrollTarget = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view	, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && AudioPlayerFragment.playerState == 0){
			EventBus.getDefault().post(new ViewState((char) 0));
		}
	}
}
