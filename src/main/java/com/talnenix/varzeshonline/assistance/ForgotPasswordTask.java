/*
 * Sends a password-reset request: the URL-encoded email goes to the ProfileForgetPass URL through
 * MultipartUploader.send. If any step throws, EventMessage(0) is posted on the EventBus.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.others.MultipartUploader;

import java.net.URLEncoder;
import java.util.HashMap;

final class ForgotPasswordTask implements Runnable {

    final String email;
    final Activity activity;

    ForgotPasswordTask(String email, Activity activity) {
        this.email = email;
        this.activity = activity;
    }

    @Override
    public final void run() {

        try {
            HashMap<String, String> params = new HashMap<>();
            // Encoded before it reaches the uploader; for example "a+b@c" becomes "a%2Bb%40c". A
            // null email throws and lands in the catch.
            params.put("email" , URLEncoder.encode(this.email, "utf-8"));
            MultipartUploader m = new MultipartUploader(activity.getString(R.string.ProfileForgetPass), params);
            m.send();
        }catch (Exception e){
            // Failures are reported only through this event and nothing is rethrown; on success
            // nothing is posted here.
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(0));
        }

    }

}
