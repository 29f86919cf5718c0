/*
 * Watches a news detail list: when the last row comes into view it starts a ReviewLoadTask for the
 * next comment page, and it shows or hides a floating action button by scroll direction. The
 * static NewsDetailFragment.isNewsVisible flag blocks a second load until something resets it to
 * false.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;
import com.software.shell.fab.ActionButton;

final class InfiniteScrollListener
        implements AbsListView.OnScrollListener {
    final NewsDetailTask owner;
    final Dialog dialog;
    final ListView listView;
    final ActionButton actionButton;

    InfiniteScrollListener(NewsDetailTask owner, Dialog dialog, ListView listView, ActionButton actionButton) {
        this.owner = owner;
        this.dialog = dialog;
        this.listView = listView;
        this.actionButton = actionButton;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the visible rows reach the end, e.g. first 10 plus 8 visible is at least 18
        // total.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (loadMore && !NewsDetailFragment.isNewsVisible) {
            NewsDetailFragment.isNewsVisible = true;
            // commentPage is post-incremented, so this load uses the current page and the next
            // trigger asks for the following one.
            ReviewLoadTask task = new ReviewLoadTask(dialog, (owner.newsId), (owner.commentPage++), listView, String.valueOf(owner.newsCategory), (owner.rootView));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            else task.execute(new String[0]);
        }
        // loadCount holds the previous first visible index: a smaller index now means scrolling up
        // and shows the button, a larger one hides it, and an equal one changes nothing.
        if (owner.loadCount > firstVisibleItem) {
            if (this.actionButton.isHidden()) {
                this.actionButton.playShowAnimation();
                this.actionButton.show();
            }
        } else if (owner.loadCount < firstVisibleItem) {
            if (this.actionButton.isShown()) {
                this.actionButton.playHideAnimation();
                this.actionButton.hide();
            }
        }
        owner.loadCount = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
