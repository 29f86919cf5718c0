/*
 * Stores WebView 1 in the given preferences, applies the change through StyleActivity, then closes
 * the screen.
 */
package com.talnenix.varzeshonline.activities;

import android.content.SharedPreferences;
import android.view.View;

final class StyleWebViewOnListener implements View.OnClickListener {

    final StyleActivity activity;
    final SharedPreferences preferences;

    StyleWebViewOnListener(StyleActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // commit writes before it returns, so the value is stored before applyWebViewChange runs
        // and the screen finishes.
        preferences.edit().putInt("WebView", 1).commit();
        StyleActivity.applyWebViewChange(activity);
        activity.finish();
    }
}
