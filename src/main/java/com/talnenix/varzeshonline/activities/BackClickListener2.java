/*
 * Click listener that runs the held NewsListActivity's back handling, the same path a press of the
 * back key takes.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

    final NewsListActivity activity;

    BackClickListener2(NewsListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
