/*
 * Turns both vote buttons back on when run; applyVote schedules it through NewsHelper.runDelayed
 * after disabling them.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageButton;

class EnableButtonsRunnable implements Runnable {
	final ImageButton likeButton;
	final ImageButton dislikeButton;

	EnableButtonsRunnable(ImageButton button, ImageButton button1) {
		this.likeButton = button;
		this.dislikeButton = button1;
	}

	public void run() {
		likeButton.setEnabled(true);
		dislikeButton.setEnabled(true);
	}
}
