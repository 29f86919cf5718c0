/*
 * Receives the Status of a Google API call made for the login activity and does nothing with it,
 * so success and failure look the same to the caller.
 */
package com.talnenix.varzeshonline.activities;

final class EmptySignInResultCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Status> {
    final ProfileLoginActivity activity;

    EmptySignInResultCallback(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void onResult(com.google.android.gms.common.api.Status result) {
    }
}
