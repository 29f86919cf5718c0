/*
 * Refresh button handler: when no refresh is marked as running, it shows the spinner, replaces the
 * detail load with a new NewsDetailTask and logs an analytics event; otherwise it only hides the
 * spinner.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.tasks.NewsDetailTask;

final class RefreshClickListener implements View.OnClickListener {
    final NewsDetailFragment fragment;

    RefreshClickListener(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!fragment.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(true);
            // Cancelling first keeps two loads from writing into the same views.
            if (fragment.loadTask != null) {
                fragment.loadTask.cancel(true);
            }
            // Unlike the initial load, this one passes the swipe layout to the task.
            fragment.loadTask = new NewsDetailTask(fragment, fragment.rootView,
                    fragment.arguments.getString("key"),
                    fragment.swipeRefresh,
                    fragment.category,
                    fragment.newsImage, fragment.actionBar,
                    fragment.actionBarBackground);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fragment.loadTask
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                fragment.loadTask.execute();
            }
            // ga_refresh_btn tells this tap apart from the swipe gesture, which logs ga_refresh.
            AnalyticsTracker.trackEvent(fragment.getActivity(),
                    fragment.getString(R.string.ga_detail_news),
                    fragment.getString(R.string.ga_refresh_btn), "");

        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
