/*
 * Handles a failed live-results request. It posts the last saved LiveResult JSON from the
 * latestnews preferences as a ResultEvent, or an empty JSONObject when nothing is saved.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.content.SharedPreferences;

import com.talnenix.varzeshonline.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LiveResultErrorListener implements com.android.volley.Response.ErrorListener {

    final Activity activity;

    LiveResultErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {

        SharedPreferences prefs = activity.getSharedPreferences("com.talnenix.latestnews", Activity.MODE_PRIVATE);
        try {
            // The empty object is posted only when the key is absent; saved text that does not
            // parse throws JSONException and skips both posts.
            if (prefs.getString("LiveResult", null) != null)
                de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(new JSONObject(prefs.getString("LiveResult", ""))));
            else
                de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(new JSONObject()));
        } catch (JSONException e1) {
            e1.printStackTrace();
            // A parse failure shows the offline warning through ToastThrottle.showToastOnce
            // instead of posting an event.
            ToastThrottle.showToastOnce(activity, activity.getString(R.string.offline_warning));
        }

    }
}
