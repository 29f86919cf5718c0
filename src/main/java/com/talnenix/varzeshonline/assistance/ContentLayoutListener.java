/*
 * Handles a successful Volley reply for the league table. It saves the JSON text in the latestnews
 * preferences under the hash of the cache key, then draws it into the layout with
 * NewsHelper.populateLeagueTable. If either step throws, loadLeagueTable rebuilds the table from
 * the same key.
 */
package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.widget.LinearLayout;

import org.json.JSONObject;

final class ContentLayoutListener implements com.android.volley.Response.Listener {

    final Context context;
    final String cacheKey;
    final LinearLayout layout;

    ContentLayoutListener(Context context, String cacheKey, LinearLayout layout) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.layout = layout;
    }

    @Override
    public final void onResponse(Object response) {

        // The cast sits outside the try, so a non-JSONObject reply throws instead of reaching the
        // fallback.
        JSONObject jsonResult = (JSONObject) response;
        try {
            context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE).edit().putString(
                    String.valueOf(cacheKey.hashCode()), jsonResult.toString()).commit();
            NewsHelper.populateLeagueTable(jsonResult, context, layout);
        }catch (Exception e){
            // A failure during populateLeagueTable still runs after the commit, so the fallback
            // can read the reply just saved.
            NewsHelper.loadLeagueTable(context, cacheKey, layout);
        }

    }

}
