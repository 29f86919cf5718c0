/*
 * Turns a tap on a list row into a call that opens that row's news detail in the owning list
 * activity.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.AdapterView;

final class AkaskhooneItemClickListener implements AdapterView.OnItemClickListener {
    final AkaskhooneListActivity activity;

    AkaskhooneItemClickListener(AkaskhooneListActivity akaskhoonelistactivity) {
        this.activity = akaskhoonelistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Only the adapter position i is passed on; the row id j is ignored, so the activity must
        // index its data in the same order as the adapter.
        this.activity.openNewsDetail(i);
    }
}
