// Stand-in for com.google.android.gms.common.api.ResultCallback (Play Services are not part of
// this build).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
