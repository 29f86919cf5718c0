package com.talnenix.varzeshonline.tasks;

import android.view.View;

/**
 * The "more comments" button: opens the full comment list of the owner task's news item.
 */
final class RetryClickListener implements View.OnClickListener {

    final NewsDetailTask owner;

    RetryClickListener(NewsDetailTask t) {
        owner = t;
    }

    @Override
    public final void onClick(View v) {
        NewsDetailTask.showCommentsDialog(owner);
    }

}
