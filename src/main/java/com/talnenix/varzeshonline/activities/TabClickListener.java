/*
 * Click listener for a profile tab that moves the profile pager to the page index fixed at
 * construction.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final ProfileAll profile;
	private final int index;

	public TabClickListener(ProfileAll profile, int index) {
		this.profile = profile;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		profile.pager.setCurrentItem(this.index);
	}
}
