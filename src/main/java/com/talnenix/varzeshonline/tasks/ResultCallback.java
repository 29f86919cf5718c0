/*
 * Volley success listener tied to a NewsDetailTask; it takes no action on the response, whatever
 * that response holds.
 */
package com.talnenix.varzeshonline.tasks;

/**
 * No-op response callback.
 */
final class ResultCallback implements com.android.volley.Response.Listener {

    final NewsDetailTask owner;

    ResultCallback(NewsDetailTask t) {
        owner = t;
    }

    @Override
    public final void onResponse(Object o) {
    }
}
