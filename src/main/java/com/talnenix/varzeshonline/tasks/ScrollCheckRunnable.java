package com.talnenix.varzeshonline.tasks;

import android.view.View;

import com.talnenix.varzeshonline.R;

/**
 * Loads the comments (host loadComments() then markResumePending()) once the comment layout's top
 * has reached scrollLimit, i.e. when they are on screen without scrolling.
 */
final class ScrollCheckRunnable implements Runnable {

    final NewsDetailTask activity;
    final int scrollLimit;

    ScrollCheckRunnable(NewsDetailTask activity, int scrollLimit) {
        this.activity = activity;
        this.scrollLimit = scrollLimit;
    }

    @Override
    public final void run() {
        final View layout = this.activity.rootView.findViewById(R.id.commentlayout);
        // The comparison is inclusive, so a top exactly equal to scrollLimit also triggers.
        if (layout.getTop() <= this.scrollLimit) {
            this.activity.host.loadComments();
            this.activity.host.markResumePending();
        }
    }

}
