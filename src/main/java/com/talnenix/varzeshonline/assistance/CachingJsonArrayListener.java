/*
 * Handles a successful Volley reply that is a JSON array. It saves the text in the latestnews
 * preferences, then posts it on the EventBus as a ResultEvent with the request code and label. If
 * saving or posting throws, it falls back to NewsHelper.loadCachedPage with the same activity,
 * code, label and key.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

import org.json.JSONArray;

final class CachingJsonArrayListener implements com.android.volley.Response.Listener {

    final Activity activity;
    final String cacheKey;
    final int requestCode;
    final String label;

    CachingJsonArrayListener(Activity activity, String cacheKey, int levelnumber, String levelName) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.requestCode = levelnumber;
        this.label = levelName;
    }

    @Override
    public final void onResponse(Object response) {

        // The cast sits outside the try, so a reply that is not a JSONArray throws instead of
        // falling back.
        JSONArray jsonResult = (JSONArray) response;
        try {

            // The key is the decimal hash of cacheKey; a hash of -12345 gives the key "-12345".
            // commit() writes before returning, so the cache is saved before the event goes out.
            activity.getSharedPreferences("com.talnenix.latestnews", Activity.MODE_PRIVATE).edit().putString(
                    String.valueOf(cacheKey.hashCode()), jsonResult.toString()).commit();
            de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(jsonResult, requestCode, label));

        }catch (Exception e){
            NewsHelper.loadCachedPage(activity, requestCode, label, cacheKey);
        }

    }

}
