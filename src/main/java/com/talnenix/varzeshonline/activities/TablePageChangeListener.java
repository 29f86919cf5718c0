package com.talnenix.varzeshonline.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.assistance.ResultEvent;

/**
 * Page listener for the table pager. Both scroll callbacks are left empty.
 */
final class TablePageChangeListener implements ViewPager.OnPageChangeListener {

    final TableActivity activity;

    TablePageChangeListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Unused
    }

    @Override
    public final void onPageSelected(int position) {
        // Runs for every call, whatever the position: it sends a ResultEvent built with 10 and
        // nulls through EventBus.getDefault().post, then shows progressView.
        EventBus.getDefault().post(new ResultEvent(null, 10, null));
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Unused
    }
}
