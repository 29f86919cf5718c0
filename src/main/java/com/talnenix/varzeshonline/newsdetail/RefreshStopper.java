/*
 * Runnable posted by NewsDetailFragment.onEvent to hide the swipe refresh spinner on the UI
 * thread.
 */
package com.talnenix.varzeshonline.newsdetail;

final class RefreshStopper implements Runnable {
    final NewsDetailFragment fragment;

    RefreshStopper(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    public final void run() {
        fragment.swipeRefresh.setRefreshing(false);
    }
}
