/*
 * Handles a failed Volley request by ignoring the error and loading the cached page through
 * NewsHelper.loadCachedPage with the stored activity, request code, title and message.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

final class ContentErrorListener implements com.android.volley.Response.ErrorListener {

    final Activity activity;
    final int requestCode;
    final String title;
    final String message;

    ContentErrorListener(Activity activity, int levelnumber, String levelName, String mediaName) {
        this.activity = activity;
        this.requestCode = levelnumber;
        this.title = levelName;
        this.message = mediaName;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {

        // The VolleyError is not read, so every kind of failure takes this same cached-page path.
        NewsHelper.loadCachedPage(activity, requestCode, title, message);

    }
}
