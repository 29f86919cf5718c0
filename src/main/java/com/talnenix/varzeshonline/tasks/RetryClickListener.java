package com.talnenix.varzeshonline.tasks;

import android.view.View;

/**
 * Click listener that makes the owner task fetch the news again.
 */
final class RetryClickListener implements View.OnClickListener {

    final NewsDetailTask owner;

    RetryClickListener(NewsDetailTask t) {
        owner = t;
    }

    @Override
    public final void onClick(View v) {
        owner.fetchNews();
    }

}
