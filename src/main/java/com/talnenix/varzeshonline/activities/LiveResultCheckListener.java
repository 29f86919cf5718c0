/*
 * Reloads the live results list whenever the toggle changes. Both branches call
 * NewsHelper.loadLiveResults with the checked state as the third argument, then either show an
 * expanded LiveResultGroupAdapter or hide the list.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListAdapter;

import com.talnenix.varzeshonline.assistance.GameResult;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class LiveResultCheckListener implements OnCheckedChangeListener {

    final LiveResultActivity activity;

    LiveResultCheckListener(LiveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        GameResult result;
        if (isChecked) {
            this.activity.resultList.setAdapter((ExpandableListAdapter) null);
            // The returned result must be non-null; only its groups field decides between showing
            // and hiding the list.
            result = NewsHelper.loadLiveResults(null, this.activity, true, false);
            if (result.groups != null) {
                this.activity.resultList.setVisibility(View.VISIBLE);
                // Groups are expanded only after the adapter is set, so the groups exist in the
                // list when expandGroups runs.
                this.activity.resultList.setAdapter(new LiveResultGroupAdapter(this.activity, this.activity, result));
                this.activity.expandGroups(result);
            } else {
                // Null groups hide the list.
                this.activity.resultList.setVisibility(View.GONE);
            }
        } else {
            this.activity.resultList.setAdapter((ExpandableListAdapter) null);
            // Same steps as the checked branch, with false passed instead of true.
            result = NewsHelper.loadLiveResults(null, this.activity, false, false);
            if (result.groups != null) {
                this.activity.resultList.setVisibility(View.VISIBLE);
                this.activity.resultList.setAdapter(new LiveResultGroupAdapter(this.activity, this.activity, result));
                this.activity.expandGroups(result);
            } else {
                this.activity.resultList.setVisibility(View.GONE);
            }
        }

    }
}
