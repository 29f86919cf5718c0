/*
 * Passes a finished Google sign-in result to the login activity's static handler
 * deliverSignInResult, together with the activity this callback was made for.
 */
package com.talnenix.varzeshonline.activities;

final class GoogleSignInResultCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.auth.api.signin.GoogleSignInResult> {
    final ProfileLoginActivity activity;

    GoogleSignInResultCallback(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void onResult(com.google.android.gms.auth.api.signin.GoogleSignInResult result) {
        com.google.android.gms.auth.api.signin.GoogleSignInResult signInResult = (com.google.android.gms.auth.api.signin.GoogleSignInResult) result;
        // The result already has this type, so the cast changes nothing at run time.
        ProfileLoginActivity.deliverSignInResult(this.activity, signInResult);
    }
}
