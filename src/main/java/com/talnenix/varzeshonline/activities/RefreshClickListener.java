/*
 * Click listener that reloads NewsListActivity's list from the first page. It shows progress, logs
 * the refresh under the category key, clears the list, cancels any running load and starts a new
 * NewsListTask built from the activity's fields. It then tags the static action bar with the sort
 * type used.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.newsloader.NewsListTask;

final class RefreshClickListener implements View.OnClickListener {

    final NewsListActivity activity;

    RefreshClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.setProgressVisible(true);
        // pageIndex goes to 0, and the post-increment in the task call passes "0" and leaves the
        // field at 1.
        this.activity.pageIndex = 0;
        AnalyticsTracker.trackEvent((Context) this.activity, this.activity.getString(R.string.ga_refresh_btn), "", String.valueOf(this.activity.categoryKey));
        this.activity.listView.setAdapter(null);
        // Sort type 6 is turned back to 0 before reloading; every other sort type is kept as it
        // is.
        if (this.activity.sortType == 6) {
            this.activity.sortType = 0;
        }
        // cancel(true) keeps the old task's result from arriving after the new task starts.
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
        }
        this.activity.loadTask = new NewsListTask(this.activity, this.activity.listView, this.activity.paginationLoad, this.activity.progressLayout, this.activity.paginationLoadImg, this.activity.categoryId, String.valueOf(this.activity.pageIndex++), this.activity.filterId, this.activity.sortType, this.activity.subCategoryId, this.activity.viewType, this.activity.listSource, this.activity.metrics, "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            this.activity.loadTask.execute(new String[0]);
        }
        // The tag records the sort type actually loaded, e.g. 0 after a refresh made from sort 6.
        NewsListActivity.actionBar.setTag(Integer.valueOf(this.activity.sortType));
    }
}
