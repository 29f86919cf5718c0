/*
 * Cancel button of the date picker, which closes the activity without calling setResult, so the
 * caller gets the default canceled result.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.view.View.OnClickListener;

final class DatePickerCancelListener implements OnClickListener {

    final DatePickerActivity activity;

    DatePickerCancelListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
