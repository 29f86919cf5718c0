/*
 * Shows the video fragment's controller whenever bit 0x1, View.SYSTEM_UI_FLAG_LOW_PROFILE, is
 * clear in the new system UI visibility.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class SystemUiVisibilityListener implements
		View.OnSystemUiVisibilityChangeListener {

	final PlayerAdvancedActivity activity;

	SystemUiVisibilityListener(PlayerAdvancedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & 0x1) == 0)
			activity.getVideoFragment().showFensterController();
	}
}
