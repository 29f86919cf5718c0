/*
 * Swipe-to-refresh handler for the grid: it marks loading, resets paging, cancels any running load
 * task and starts a fresh AkaskhooneListTask.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.newsloader.AkaskhooneListTask;

final class RefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final AkaskhooneListActivity activity;

    RefreshListener(AkaskhooneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.setLoading(true);
        AkaskhooneListActivity.resetPaging(this.activity);
        this.activity.pendingPage = 0;
        if (this.activity.loadTask != null) {
            // The old task is cancelled, with interruption allowed, before its reference is
            // overwritten.
            this.activity.loadTask.cancel(true);
        }

        // pageIndex++ passes the current index and then advances it, so the following load asks
        // for the next page.
        this.activity.loadTask = new AkaskhooneListTask(this.activity.activity, this.activity.gridView, this.activity.categoryKey,
                String.valueOf(this.activity.pageIndex++), this.activity.offset, this.activity.swipeRefresh);
        this.activity.loadTask.execute(new String[0]);
    }
}
