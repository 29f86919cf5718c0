/*
 * Handles any failed Volley request for league data by having NewsHelper.loadLeagueTable fill the
 * stored layout from the context and cache key.
 */
package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.widget.LinearLayout;

final class ContentLayoutErrorListener implements com.android.volley.Response.ErrorListener {

    final Context context;
    final String cacheKey;
    final LinearLayout layout;

    ContentLayoutErrorListener(Context context, String cacheKey, LinearLayout layout) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.layout = layout;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {

        // The error's details are ignored, so timeouts and server errors are treated alike.
        NewsHelper.loadLeagueTable(context, cacheKey, layout);

    }
}
