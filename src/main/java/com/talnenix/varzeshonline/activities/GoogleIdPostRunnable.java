/*
 * Sends a Google account's id and email, together with a token, as a URL-encoded form body to the
 * profile login address. The work is done in run, so whoever holds this Runnable chooses the
 * thread.
 */
package com.talnenix.varzeshonline.activities;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class GoogleIdPostRunnable implements Runnable {
    final ProfileLoginActivity activity;
    final GoogleSignInAccount account;
    final String token;

    GoogleIdPostRunnable(ProfileLoginActivity profileloginActivity, GoogleSignInAccount googleSignInAccount, String str) {
        this.activity = profileloginActivity;
        this.account = googleSignInAccount;
        this.token = str;
    }

    @Override
    public final void run() {
        NewsHelper.sendPostRequest("googleid=" + encode(this.account.getId()) + "&username=" + encode(this.account.getEmail()) + "&token=" + encode(this.token), AppContext.getInstance().getString(R.string.Profile_Login_Url));
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing. UTF-8 is always
     * supported by Java, so the checked exception is rethrown unchecked.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
