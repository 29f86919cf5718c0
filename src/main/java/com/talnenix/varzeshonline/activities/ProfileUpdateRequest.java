/*
 * Builds a POST string request for the registration activity whose form fields are taken from its
 * stored profile preferences. Volley calls getParams when it builds the body.
 */
package com.talnenix.varzeshonline.activities;

import java.util.HashMap;
import java.util.Map;

final class ProfileUpdateRequest extends com.android.volley.toolbox.StringRequest {
    final ProfileRegistrationActivity activity;

    ProfileUpdateRequest(ProfileRegistrationActivity profileregistrationActivity, String str, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(com.android.volley.Request.Method.POST, str, listener, errorListener);
        this.activity = profileregistrationActivity;
    }

    @Override
    protected final Map getParams() {
        Map hashMap = new HashMap();
        hashMap.put("username", this.activity.load.getString("email", ""));
        // The password field is only sent when the stored password is longer than 4 characters, so
        // a 5-character password is included and a 4-character one is not. The other fields are
        // always sent, using "" when the preference is missing.
        if (this.activity.load.getString("password", "").length() > 4) {
            hashMap.put("password", this.activity.load.getString("password", ""));
        }
        hashMap.put("id", this.activity.load.getString("PID", ""));
        hashMap.put("googleid", this.activity.load.getString("GID", ""));
        return hashMap;
    }
}
