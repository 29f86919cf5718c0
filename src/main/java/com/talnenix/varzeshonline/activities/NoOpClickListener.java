/*
 * Click listener whose onClick is empty, so a view using it takes taps without any effect.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final NewsListActivity activity;

    NoOpClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
    }

}
