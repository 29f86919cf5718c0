/*
 * Logs in by building a form body from the password and username and sending it with
 * NewsHelper.sendPostRequest to the Profile_Login_Url string read from AppContext.
 */
package com.talnenix.varzeshonline.assistance;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;

import java.net.URLEncoder;

final class LoginTask implements Runnable {

    final String password;
    final String username;

    LoginTask(String password, String username) {

        this.password = password;
        this.username = username;

    }

    @Override
    public final void run() {

        try {

            // Each value is UTF-8 URL-encoded; for example password "a b" and username "x&y" give
            // "password=a+b&username=x%26y". This keeps & and = inside values from splitting the
            // fields.
            String content = "password=" + URLEncoder.encode(this.password, "UTF-8") + "&" + "username=" + URLEncoder.encode(this.username, "UTF-8");
            NewsHelper.sendPostRequest(content, AppContext.getContext().getString(R.string.Profile_Login_Url));

        }catch (Exception e){
            // Errors are only printed; no event or result is produced here.
            e.printStackTrace();
        }

    }

}
