/*
 * Swipe-to-refresh handler that reposts the fragment's last list event, so the list reloads from
 * page 0 unless a page is loading.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.support.v4.widget.SwipeRefreshLayout;

import com.talnenix.varzeshonline.assistance.IntHolder;

final class NewsListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final NewsListFragment fragment;

	NewsListRefreshListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (!this.fragment.loading) {
			de.greenrobot.event.EventBus.getDefault().post(new IntHolder(this.fragment.listEventType));
		}
		// The spinner is hidden at once, whether or not a reload was posted.
		this.fragment.swipeRefresh.setRefreshing(false);
	}
}
