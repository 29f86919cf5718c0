package com.talnenix.varzeshonline.activities;

import java.util.HashMap;
import java.util.Map;

final class ProfileUpdateRequest extends com.a.a.a.q {
    final ProfileRegistrationActivity activity;

    ProfileUpdateRequest(ProfileRegistrationActivity profileregistrationActivity, String str, com.a.a.x listener, com.a.a.w errorListener) {
        super(1, str, listener, errorListener);
        this.activity = profileregistrationActivity;
    }

    @Override
    protected final Map l() {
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
