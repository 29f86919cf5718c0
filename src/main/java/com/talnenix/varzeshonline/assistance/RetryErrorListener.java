/*
 * Handles any failed Volley request by ignoring the error and reloading the cached page through
 * NewsHelper.loadCachedPage with the stored activity, request code, title and message.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

final class RetryErrorListener implements com.android.volley.Response.ErrorListener {

    final Activity activity;
    final int requestCode;
    final String title;
    final String message;

    RetryErrorListener(Activity activity, int levelnumber, String levelName, String mediaName) {
        this.activity = activity;
        this.requestCode = levelnumber;
        this.title = levelName;
        this.message = mediaName;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {

        // The VolleyError is not inspected, so every failure takes this same cached path.
        NewsHelper.loadCachedPage(activity, requestCode, title, message);

    }
}
