/*
 * Sends a password change through MultipartUploader.send to the Profile_Edit_Url. It sends the new
 * password, its confirmation, the user id and the email, each URL-encoded, plus ForgetPass=1. Any
 * exception, including a null field reaching URLEncoder, ends in EventMessage(0) on the EventBus.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.others.MultipartUploader;

import java.net.URLEncoder;
import java.util.HashMap;

final class PasswordChangeTask implements Runnable {

    final String password;
    final String userId;
    final String confirmPassword;
    final String email;
    final Activity activity;

    PasswordChangeTask(String password, String userId, String confirmPassword, String email, Activity activity) {
        this.password = password;
        this.userId = userId;
        this.confirmPassword = confirmPassword;
        this.email = email;
        this.activity = activity;
    }

    @Override
    public final void run() {

        try {
            // Keys are the server's field names; HashMap order is not kept, so the uploader must
            // not depend on field order.
            HashMap<String, String> params = new HashMap<>();
            params.put("password" , URLEncoder.encode(this.password, "utf-8"));
            params.put("id" , URLEncoder.encode(this.userId, "utf-8"));
            // password2 carries confirmPassword; this task sends both without comparing them.
            params.put("password2" , URLEncoder.encode(this.confirmPassword, "utf-8"));
            params.put("email" , URLEncoder.encode(this.email, "utf-8"));
            // Encoding "1" leaves it unchanged, so this field is always sent as the literal 1.
            params.put("ForgetPass" , URLEncoder.encode("1", "utf-8"));
            MultipartUploader m = new MultipartUploader(activity.getString(R.string.Profile_Edit_Url), params);
            m.send();
        }catch (Exception e){
            // A single event covers every failure; on success nothing is posted from here.
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(0));
        }

    }

}
