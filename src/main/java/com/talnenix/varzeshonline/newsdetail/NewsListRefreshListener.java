package com.talnenix.varzeshonline.newsdetail;

import android.support.v4.widget.bo;

import com.talnenix.varzeshonline.assistance.IntHolder;

final class NewsListRefreshListener implements bo {
	final NewsListFragment fragment;

	NewsListRefreshListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Re-sends the current list type to restart from page 0, unless a page load is running.
		if (!this.fragment.loading) {
			de.greenrobot.event.EventBus.a().c(new IntHolder(this.fragment.listEventType));
		}
		// The spinner is always stopped, even when no reload is sent.
		this.fragment.swipeRefresh.a(false);
	}
}
