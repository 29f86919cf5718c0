// Stand-in for com.google.android.gms.common.api.Result (Play Services are not part of this build).
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
