/*
 * Requests the next page of reviews when the list is scrolled to its last row, using the counters
 * it shares with CommentPopup.
 */
package com.talnenix.varzeshonline.popups;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.talnenix.varzeshonline.tasks.ReviewLoadTask;

//نظرات

final class LoadMoreScrollListener implements AbsListView.OnScrollListener
{

	final CommentPopup mCommentPopup;
	final View reviews;
	final String newsId;
	final String category;

	LoadMoreScrollListener(CommentPopup commentPopup,
			View reviews, String newsId, String category)
	{
		mCommentPopup = commentPopup;
		this.reviews = reviews;
		this.newsId = newsId;
		this.category = category;
	}

	public final void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// i is one past the last visible row and equals totalItemCount only at the bottom.
		// Example: with 20 rows, first 12 and 8 visible give 20, so one load starts and
		// lastLoadedCount becomes 20 until new rows arrive. An empty list gives 0, which matches
		// the initial lastLoadedCount, so nothing loads.
		int i = firstVisibleItem + visibleItemCount;
		if ((i != totalItemCount) || (mCommentPopup.lastLoadedCount == i))
			return;
		ReviewLoadTask task = new ReviewLoadTask(this.reviews,
				this.newsId, this.category, mCommentPopup.pageIndex++);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();

		mCommentPopup.lastLoadedCount = i;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
