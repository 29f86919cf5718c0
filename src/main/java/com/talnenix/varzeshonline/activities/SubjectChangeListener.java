/*
 * Applies a subject picked from a dialog to the list: the chosen title is mapped to subCategoryId,
 * shown in brackets after the list title, and the list is cleared and reloaded from page 0 with a
 * new NewsListTask. The pick is also logged as an analytics event.
 */
package com.talnenix.varzeshonline.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.newsloader.NewsListTask;
import com.talnenix.varzeshonline.storage.PostCategory;

final class SubjectChangeListener implements DialogInterface.OnClickListener {

	final NewsListActivity activity;
	final PostCategory request;
	final String[] subjects;

	SubjectChangeListener(NewsListActivity activity,
			PostCategory request, String[] subjects) {
		this.activity = activity;
		this.request = request;
		this.subjects = subjects;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which is the row index in the dialog, so subjects must be in the order the dialog showed
		// them.
		activity.subCategoryId = PostCategory.getIdByTitle(subjects[which]);

		// A title T and subject S give the text T(S).
		activity.titleView.setText(activity.title + "(" + subjects[which] + ")");
		activity.setProgressVisible(true);
		activity.pageIndex = 0;
		activity.listView.setAdapter(null);
		if (activity.sortType == 6) {
			activity.sortType = 0;
		}
		// The task always gets sort 0 here, whatever sortType holds, and pageIndex 0 is passed
		// before being raised to 1 for the next scroll load.
		activity.loadTask = new NewsListTask(activity, activity.listView,
				activity.paginationLoad, activity.progressLayout,
				activity.paginationLoadImg, activity.categoryId,
				String.valueOf(activity.pageIndex++), activity.filterId,
				0, activity.subCategoryId,
				activity.viewType, activity.listSource, activity.metrics, "");

		// Thread pool executor on Honeycomb and later, so this load does not wait behind other
		// AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.loadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			activity.loadTask.execute(new String[0]);
		}
		AnalyticsTracker.trackEvent(
				activity,
				activity.getString(R.string.ga_shekarestan),
				activity.getString(R.string.ga_select_subject),
				subjects[which]);
	}

}
