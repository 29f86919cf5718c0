/*
 * ExpandableListView that measures to the full height of its content, so that it can sit inside
 * another list's row.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.widget.ExpandableListView;

public final class WrapContentExpandableListView extends ExpandableListView {
    final LiveResultActivity activity;

    public WrapContentExpandableListView(LiveResultActivity liveResultActivity, Context context) {
        super(context);
        this.activity = liveResultActivity;
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so with a bound of 999999 the list sizes
        // itself to fit all its rows and is not cut to the parent's height.
        super.onMeasure(i, MeasureSpec.makeMeasureSpec(999999, Integer.MIN_VALUE));
    }
}
