/*
 * Click handler for the edit icon that opens the profile editor through
 * ProfileInfoFragment.openProfileEditor with the fragment's activity.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class ProfileEditClickListener implements View.OnClickListener {
	final ProfileInfoFragment fragment;

	ProfileEditClickListener(ProfileInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ProfileInfoFragment.openProfileEditor(fragment, fragment.getActivity());
	}
}
