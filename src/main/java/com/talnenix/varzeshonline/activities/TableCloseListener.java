/*
 * Closes the table screen when its close control is clicked.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class TableCloseListener implements View.OnClickListener {

    final TableActivity activity;

    TableCloseListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
