/*
 * Click handler that opens NewsHelper's comment dialog for the detail activity's current news,
 * passing its prefs, newsKey and categoryId as a string.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ShareClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

    private ShareClickListener(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
	}

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ShareClickListener(NewsDetailActivity newsDetailActivity, byte b) {
		this(newsDetailActivity);
	}

	@Override
	public final void onClick(View view) {
        NewsHelper.showCommentDialog(this.activity, this.activity.prefs,
                this.activity.newsKey,
                String.valueOf(this.activity.categoryId));
	}
}
