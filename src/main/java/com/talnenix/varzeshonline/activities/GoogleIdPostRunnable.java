package com.talnenix.varzeshonline.activities;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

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
        NewsHelper.sendPostRequest("googleid=" + this.account.getId() + "&username=" + this.account.getEmail() + "&token=" + this.token, AppContext.getInstance().getString(R.string.Profile_Login_Url));
    }
}
