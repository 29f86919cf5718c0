package com.talnenix.varzeshonline.tasks;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * The add button of the full comment list: opens the write-a-comment dialog for the task's news
 * item.
 */
final class AddCommentClickListener implements View.OnClickListener {
	final NewsDetailTask task;

	AddCommentClickListener(NewsDetailTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		NewsHelper.showCommentDialog(task.host.getActivity(), task.prefs, task.newsId,
				String.valueOf(task.newsCategory));
	}
}
