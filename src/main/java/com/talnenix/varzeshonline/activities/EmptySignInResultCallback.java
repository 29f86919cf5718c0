package com.talnenix.varzeshonline.activities;

final class EmptySignInResultCallback implements com.google.android.gms.common.api.y {
    final ProfileLoginActivity activity;

    EmptySignInResultCallback(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void a(com.google.android.gms.common.api.x result) {
    }
}
