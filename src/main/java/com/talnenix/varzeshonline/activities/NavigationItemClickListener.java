/*
 * Handles taps on NewsListActivity's navigation drawer list. The tapped row's view tag, plus one,
 * picks the action: rows 0 to 4 open the profile, registration-edit, password, offline-tile and
 * settings screens, while rows 5 to 8 re-sort the news list. A re-sort writes the activity's
 * shared fields (sortType, filtered, pageIndex, loadTask) directly, cancels any running load and
 * starts a new NewsListTask built from those fields. After a sort row, the action view is slid
 * back if it was offset and the drawer is closed.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.newsloader.NewsListTask;

final class NavigationItemClickListener implements
	AdapterView.OnItemClickListener {
	
	final NewsListActivity activity;
	final boolean loggedIn;

	public NavigationItemClickListener(NewsListActivity activity, boolean loggedIn) {
		this.activity = activity;
		this.loggedIn = loggedIn;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
								  long id) {
		Intent intent;
		// The tag is a number stored as text and shifted by one, so a tag of "-1" gives item 0 and
		// "4" gives item 5. A non-numeric tag throws NumberFormatException, and a null tag throws
		// NullPointerException.
		int item = Integer.parseInt(view.getTag().toString()) + 1;
		switch (item) {
		case 0:
			// loggedIn is fixed when the listener is built, so row 0 keeps the target it had at
			// that moment until a new listener is set.
			if (loggedIn) {
				intent = new Intent(activity, ProfileAll.class);
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity, ProfileLoginActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 1:
			intent = new Intent(activity, ProfileRegistrationActivity.class);
			Bundle extra = new Bundle();
			// This is the same ChangeRegInfo value of "1" that OpenRegistrationClickListener
			// sends, so both paths open registration with identical extras.
			extra.putString("ChangeRegInfo", "1");
			intent.putExtras(extra);
			activity.startActivity(intent);
			break;
		case 2:
			intent = new Intent(activity, ProfilePassActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			// Row 3 starts no activity here. It shows the offline tile dialog for the current
			// category and records a screen view.
			NewsListActivity.showTileDialog(activity, activity.categoryKey,
					activity.iconFont);
			AnalyticsTracker.trackScreen(activity,
					activity.getString(R.string.ga_offline_cat));
			break;
		case 4:
			intent = new Intent(activity, SettingActivity.class);
			activity.startActivity(intent);
			break;
		case 5:
			// Only case 5 calls drawerLayout.closeDrawer() before loading; cases 6 to 8 call it after
			// starting the task.
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			// The four sort rows differ only in sortType (1, 2, 3 or 5) and the analytics screen
			// name. Clearing the adapter empties the list while the progress view shows.
			activity.sortType = 1;
			activity.filtered = true;
			activity.setProgressVisible(true);
			// pageIndex is reset to 0 and then post-incremented inside the constructor call, so
			// the task requests page "0" and the field is left at 1.
			activity.pageIndex = 0;
			activity.listView.setAdapter(null);
			// cancel(true) on the old task keeps its result from being delivered after the new
			// task has started.
			if (activity.loadTask != null)
				activity.loadTask.cancel(true);
			AnalyticsTracker.trackScreen(activity,
					activity.getString(R.string.ga_most_visit));
			activity.loadTask = new NewsListTask(activity,
					activity.listView,
					activity.paginationLoad,
					activity.progressLayout,
					activity.paginationLoadImg, activity.categoryId,
					String.valueOf(activity.pageIndex++), activity.filterId,
					activity.sortType, activity.subCategoryId,
					activity.viewType, activity.listSource,
					activity.metrics, "");
			// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
			// lets this load run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				activity.loadTask.execute(new String[0]);
			}
			break;
		case 6:
			activity.sortType = 2;
			activity.filtered = true;
			activity.setProgressVisible(true);
			activity.pageIndex = 0;
			activity.listView.setAdapter(null);
			if (activity.loadTask != null)
				activity.loadTask.cancel(true);
			AnalyticsTracker.trackScreen(activity,
					activity.getString(R.string.ga_most_comment));
			activity.loadTask = new NewsListTask(activity,
					activity.listView,
					activity.paginationLoad,
					activity.progressLayout, activity.paginationLoadImg,
					activity.categoryId,
					String.valueOf(activity.pageIndex++),
					activity.filterId, activity.sortType,
					activity.subCategoryId, activity.viewType,
					activity.listSource,
					activity.metrics, "");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				activity.loadTask.execute(new String[0]);
			}
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			break;
		case 7:
			activity.sortType = 3;
			activity.filtered = true;
			activity.setProgressVisible(true);
			activity.pageIndex = 0;
			activity.listView.setAdapter(null);
			if (activity.loadTask != null)
				activity.loadTask.cancel(true);
			AnalyticsTracker.trackScreen(activity,
					activity.getString(R.string.ga_most_barg));
			activity.loadTask = new NewsListTask(activity,
					activity.listView,
					activity.paginationLoad,
					activity.progressLayout,
					activity.paginationLoadImg, activity.categoryId,
					String.valueOf(activity.pageIndex++), activity.filterId,
					activity.sortType, activity.subCategoryId,
					activity.viewType, activity.listSource,
					activity.metrics, "");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else
				activity.loadTask.execute(new String[0]);
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			break;
		case 8:
			activity.sortType = 5;
			activity.filtered = true;
			activity.setProgressVisible(true);
			activity.pageIndex = 0;
			activity.listView.setAdapter(null);
			if (activity.loadTask != null)
				activity.loadTask.cancel(true);
			AnalyticsTracker.trackScreen(activity,
					activity.getString(R.string.ga_most_barg));
			activity.loadTask = new NewsListTask(activity,
					activity.listView,
					activity.paginationLoad,
					activity.progressLayout,
					activity.paginationLoadImg, activity.categoryId,
					String.valueOf(activity.pageIndex++), activity.filterId,
					activity.sortType, activity.subCategoryId,
					activity.viewType, activity.listSource,
					activity.metrics, "");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.loadTask
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else
				activity.loadTask.execute(new String[0]);
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			break;
		default:
			break;
		}
		// The action view is slid by slideOffset plus 2, cast to int, e.g. 40.6 becomes 42, and
		// only when the offset is non-zero.
		if ((item >= 5) && (item <= 8)) {
			if (!(activity.slideOffset == 0)) {
				NewsHelper
						.slideViewUp(
								activity.getActionView(),
								(int) (2 + activity.slideOffset),
								200);
			}
			activity.drawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}
}
