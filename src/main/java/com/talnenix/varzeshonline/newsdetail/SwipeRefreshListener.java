/*
 * Pull-to-refresh handler with the same flow as the refresh button, except that it doesn't turn
 * the spinner on itself.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.tasks.NewsDetailTask;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewsDetailFragment fragment;

    SwipeRefreshListener(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    @Override
    public final void onRefresh() {
        // SwipeRefreshLayout already shows the spinner for the gesture; when a refresh is marked
        // as running, the spinner is hidden instead of starting a second load.
        if (!fragment.isRefreshing()) {
            if (fragment.loadTask != null) {
                fragment.loadTask.cancel(true);
            }
            // The previous task is cancelled first; the new one gets the swipe layout, which the
            // initial load in onCreateView doesn't pass.
            fragment.loadTask = new NewsDetailTask(fragment, fragment.rootView,
                    fragment.arguments.getString("key"),
                    fragment.swipeRefresh,
                    fragment.category,
                    fragment.newsImage,
                    fragment.actionBar,
                    fragment.actionBarBackground);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fragment.loadTask
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                fragment.loadTask.execute();
            }
            // Logged as ga_refresh, kept apart from the button's ga_refresh_btn.
            AnalyticsTracker.trackEvent(fragment.getActivity(),
                    fragment.getString(R.string.ga_detail_news),
                    fragment.getString(R.string.ga_refresh), "");

        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
