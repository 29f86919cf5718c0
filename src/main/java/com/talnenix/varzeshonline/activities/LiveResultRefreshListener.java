/*
 * Refresh button of the live results screen: it unchecks the toggle, then refetches the list using
 * the Liveresult string resource into the list, progress view and header.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class LiveResultRefreshListener implements OnClickListener {

    final LiveResultActivity activity;

    LiveResultRefreshListener(LiveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If the toggle was checked, setChecked(false) fires its change listener before the fetch
        // starts.
        this.activity.toggleButton.setChecked(false);
        NewsHelper.fetchExpandableList(this.activity, this.activity.getString(R.string.Liveresult), this.activity.resultList, this.activity.progressView, this.activity.tabHeader);
    }
}
