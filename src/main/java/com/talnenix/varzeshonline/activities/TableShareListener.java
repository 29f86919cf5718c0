/*
 * On click, fetches the tables URL again through NewsHelper.fetchWithVolley into the activity's
 * tabs and progress view, passing 0 and an empty string as the last arguments.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class TableShareListener implements View.OnClickListener {

    final TableActivity activity;

    TableShareListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NewsHelper.fetchWithVolley(activity, activity.getString(R.string.tablesurl), activity.tabs, activity.progressView, 0, "");
    }
}
