package com.talnenix.varzeshonline.activities;

import android.support.v4.view.cw;
import android.view.View;

import a.a.a.c_2;

import com.talnenix.varzeshonline.assistance.ResultEvent;

/**
 * Page listener for the table pager. Both a(...) overrides are left empty.
 */
final class TablePageChangeListener implements cw {

    final TableActivity activity;

    TablePageChangeListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
        // Unused
    }

    @Override
    public final void b(int position) {
        // Runs for every call, whatever the position: it sends a ResultEvent built with 10 and
        // nulls through c_2.a().c, then shows progressView.
        c_2.a().c(new ResultEvent(null, 10, null));
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(int state) {
        // Unused
    }
}
