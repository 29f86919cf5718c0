/*
 * Click listener that finishes the held ProfileAll activity, closing the profile screen.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final ProfileAll profile;

	CloseClickListener(ProfileAll profile) {
		this.profile = profile;
	}

	@Override
	public final void onClick(View view) {
		profile.finish();
	}
}
