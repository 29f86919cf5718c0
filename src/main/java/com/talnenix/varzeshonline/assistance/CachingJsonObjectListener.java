/*
 * Handles a successful Volley reply that is a JSON object. It saves the text in the latestnews
 * preferences under the hash of the cache key, then posts it on the EventBus as a ResultEvent with
 * the request code and label. If either step throws, NewsHelper.loadCachedPage is used instead.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

import org.json.JSONObject;

final class CachingJsonObjectListener implements com.android.volley.Response.Listener {

    final Activity activity;
    final String cacheKey;
    final int requestCode;
    final String label;

    CachingJsonObjectListener(Activity activity, String cacheKey, int levelnumber, String levelName) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.requestCode = levelnumber;
        this.label = levelName;
    }

    @Override
    public final void onResponse(Object response) {
        // Sits outside the try: a reply that is not a JSONObject throws ClassCastException rather
        // than reaching the fallback.
        JSONObject jsonResult = (JSONObject) response;
        try {

            // commit() is synchronous; the key is String.valueOf(cacheKey.hashCode()), so equal
            // cache keys overwrite each other's entry.
            activity.getSharedPreferences("com.talnenix.latestnews", Activity.MODE_PRIVATE).edit().putString(
                    String.valueOf(cacheKey.hashCode()), jsonResult.toString()).commit();
            de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(jsonResult, requestCode, label));

        }catch (Exception e){
            NewsHelper.loadCachedPage(activity, requestCode, label, cacheKey);
        }
    }

}
