/*
 * Closes the style screen on click and writes no preference.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class StyleCloseListener implements View.OnClickListener {

    final StyleActivity activity;

    StyleCloseListener(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
