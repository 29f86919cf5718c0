/*
 * Scroll handler that requests the next page of the news list when its last row comes into view.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

import com.talnenix.varzeshonline.newsloader.ProfileListTask;

final class NewsListScrollListener implements AbsListView.OnScrollListener {
	final NewsListFragment fragment;

	NewsListScrollListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// For example, a first position of 15 with 5 rows visible gives 20; with 20 items the end
		// is reached and the next page is requested.
		int newIndex = first + visible;
		if (newIndex == total
				&& !this.fragment.loading
				&& (this.fragment.listEventType == 1 || this.fragment.listEventType == 2)
				&& this.fragment.lastRequestedIndex != newIndex) {
			// The flag stays set until the fragment receives event 1000.
			this.fragment.loading = true;
			this.fragment.pageNumber++;
			this.fragment.loadTask = new ProfileListTask(this.fragment.getActivity(),
					this.fragment.listView, this.fragment.paginationView, this.fragment.progressView,
					this.fragment.paginationImage, this.fragment.pid,
					String.valueOf(this.fragment.pageNumber), this.fragment.metrics,
					this.fragment.category);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			} else {
				this.fragment.loadTask.execute(new String[0]);
			}
			this.fragment.lastRequestedIndex = newIndex;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
