// Stand-in for com.google.android.gms.common.api.PendingResult (Play Services are not part of this
// build). Every stand-in result is complete from the start, so the callback runs at once.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
