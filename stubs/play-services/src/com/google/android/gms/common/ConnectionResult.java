// Stand-in for com.google.android.gms.common.ConnectionResult (Play Services are not part of this
// build). Only what the app uses.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }
}
