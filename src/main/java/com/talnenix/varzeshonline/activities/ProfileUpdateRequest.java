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
        hashMap.put("username", this.activity.prefs.getString("email", ""));
        if (this.activity.prefs.getString("password", "").length() > 4) {
            hashMap.put("password", this.activity.prefs.getString("password", ""));
        }
        hashMap.put("id", this.activity.prefs.getString("PID", ""));
        hashMap.put("googleid", this.activity.prefs.getString("GID", ""));
        return hashMap;
    }
}
