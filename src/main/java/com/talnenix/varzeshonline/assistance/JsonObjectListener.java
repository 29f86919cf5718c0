/*
 * Casts each Volley reply to JSONObject and posts it on the EventBus as a ResultEvent without
 * caching; exceptions from posting are swallowed.
 */
package com.talnenix.varzeshonline.assistance;

import org.json.JSONObject;

final class JsonObjectListener implements com.android.volley.Response.Listener {

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonResult = (JSONObject) response;
        try {
            de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(jsonResult));
        }catch (Exception e){

        }
    }
}
