/*
 * Runnable that finishes the given NewsDetailActivity when run, closing that screen from whatever
 * code posts or runs it.
 */
package com.talnenix.varzeshonline.activities;

final class FinishActivityRunnable implements Runnable {
	final NewsDetailActivity activity;

    FinishActivityRunnable(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
	}

	@Override
	public final void run() {
        this.activity.finish();
	}
}
