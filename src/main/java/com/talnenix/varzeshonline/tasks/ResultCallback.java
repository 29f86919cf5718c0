package com.talnenix.varzeshonline.tasks;

/**
 * No-op response callback.
 */
final class ResultCallback implements com.a.a.x {

    final NewsDetailTask owner;

    ResultCallback(NewsDetailTask t) {
        owner = t;
    }

    @Override
    public final void a(Object o) {
    }
}
