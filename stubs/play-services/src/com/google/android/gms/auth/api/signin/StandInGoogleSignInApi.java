// Stand-in implementation of GoogleSignInApi; not a Play Services class. No Google service is
// reached:
// - silentSignIn finds no signed-in account (status SIGN_IN_REQUIRED, 4);
// - getSignInIntent gives the Play Services sign-in action; whoever answers it (a test, or a
//   stand-in activity) puts the account into the result Intent as the string extras below;
// - getSignInResultFromIntent reads that account back, or reports SIGN_IN_CANCELLED (12501) when
//   there is no id or e-mail;
// - signOut and revokeAccess succeed at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class StandInGoogleSignInApi implements GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    @Override
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<GoogleSignInResult>(
                new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED)));
    }

    @Override
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new OptionalPendingResult<Status>(new Status(0));
    }

    @Override
    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new OptionalPendingResult<Status>(new Status(0));
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null || data.getStringExtra(EXTRA_EMAIL) == null)
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME),
                photoUrl == null ? null : Uri.parse(photoUrl));
        return new GoogleSignInResult(account, new Status(0));
    }
}
