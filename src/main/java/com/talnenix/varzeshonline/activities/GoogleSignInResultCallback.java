package com.talnenix.varzeshonline.activities;

final class GoogleSignInResultCallback implements com.google.android.gms.common.api.y {
    final ProfileLoginActivity activity;

    GoogleSignInResultCallback(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void a(com.google.android.gms.common.api.x result) {
        com.google.android.gms.auth.api.signin.e signInResult = (com.google.android.gms.auth.api.signin.e) result;
        ProfileLoginActivity.handleSignInResult(this.activity, signInResult);
    }
}
