/*
 * Fragment that shows a paged news list for the user's profile. Event-bus IntHolder values 1, 2
 * and 3 select list category 0, 1 or 2, reset paging and start a ProfileListTask for page 0. The
 * scroll listener loads later pages, and the refresh listener reposts the last event to reload the
 * list. The scroll listener raises the loading flag and only an event with value 1000 lowers it.
 * The listeners read and write this fragment's package-private fields directly.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.newsloader.ProfileListTask;

public final class NewsListFragment extends Fragment {
	/**
	 * Set to the event value minus one; NewsItemClickListener ignores clicks while it is 2.
	 */
	int category;
	ListView listView;
	DisplayMetrics metrics;
	SwipeRefreshLayout swipeRefresh;
	View paginationView;
	View progressView;
	/**
	 * Item count at which the last page request was made, so the scroll listener asks only once
	 * per end of list.
	 */
	int lastRequestedIndex;
	ProfileListTask loadTask;
	String pid;
	/**
	 * Starts at -1 and is reset to 0 by each category event; the scroll listener increments it
	 * before each further request.
	 */
	int pageNumber;
	/**
	 * Holds the last event value other than 1000, or -1 until one arrives; refresh reposts it, and
	 * scrolling pages only when it is 1 or 2.
	 */
	int listEventType;
	ImageView paginationImage;
	boolean loading;

	public NewsListFragment() {
		this.listEventType = -1;
		// Replaced in onCreateView by the stored PID preference, or an empty string if none is
		// stored.
		this.pid = "119";
		this.pageNumber = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View top = inflater.inflate(R.layout.profile_tabcontent, container,
				false);
		this.metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		this.swipeRefresh = (SwipeRefreshLayout) top
				.findViewById(R.id.swipe_container);
		this.listView = (ListView) top.findViewById(R.id.list);
		this.paginationView = top.findViewById(R.id.pagination_load);
		this.progressView = top.findViewById(R.id.progress);
		this.progressView.setVisibility(View.VISIBLE);
		this.paginationImage = (ImageView) top
				.findViewById(R.id.pagination_load_img);
		this.pid = getActivity()
				.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE)
				.getString("PID", "");
		this.listView.setOnItemClickListener(new NewsItemClickListener(this));
		this.listView.setOnScrollListener(new NewsListScrollListener(this));
		this.swipeRefresh.setColorSchemeResources(R.color.Orange,
				R.color.Green, R.color.Blue);
		this.swipeRefresh.setOnRefreshListener(new NewsListRefreshListener(this));
		return top;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Events are received only between onStart and onStop.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	public void onEvent(IntHolder event) {
		// Value 1000 only clears the loading flag, so it must not overwrite the remembered list
		// type.
		if (event.getValue() != 1000) {
			this.listEventType = event.getValue();
		}
		if (event.getValue() == 1) {
			this.category = 0;
			this.lastRequestedIndex = 0;
			// Each category branch cancels the running task, clears the adapter and restarts at
			// page 0, so rows from the previous category are dropped.
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
			}
			this.listView.setAdapter(null);
			this.pageNumber = 0;
			this.loadTask = new ProfileListTask(getActivity(), this.listView,
					this.paginationView, this.progressView, this.paginationImage,
					this.pid,
					String.valueOf(this.pageNumber),
					this.metrics, this.category);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			} else {
				this.loadTask.execute(new String[0]);
			}
		} else if (event.getValue() == 2) {
			this.category = 1;
			this.lastRequestedIndex = 0;
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
			}
			this.listView.setAdapter(null);
			this.pageNumber = 0;
			this.loadTask = new ProfileListTask(getActivity(), this.listView,
					this.paginationView, this.progressView, this.paginationImage,
					this.pid,
					String.valueOf(this.pageNumber),
					this.metrics, this.category);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			} else {
				this.loadTask.execute(new String[0]);
			}
		} else if (event.getValue() == 3) {
			this.category = 2;
			this.lastRequestedIndex = 0;
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
			}
			this.listView.setAdapter(null);
			this.pageNumber = 0;
			this.loadTask = new ProfileListTask(getActivity(), this.listView,
					this.paginationView, this.progressView, this.paginationImage,
					this.pid,
					String.valueOf(this.pageNumber),
					this.metrics, this.category);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			} else {
				this.loadTask.execute(new String[0]);
			}
		} else if (event.getValue() == 1000) {
			this.loading = false;
		}
	}
}
