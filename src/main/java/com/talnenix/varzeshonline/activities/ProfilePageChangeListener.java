package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.IntHolder;

final class ProfilePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	final ProfileAll profile;

	ProfilePageChangeListener(ProfileAll profile) {
		this.profile = profile;
	}

	public final void onPageScrollStateChanged(int paramInt1) {
	}

	public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	public final void onPageSelected(int paramInt) {
		// tabs are laid out in reverse order
		int i = 3 - paramInt;
		// The mirrored index is posted first, then the tabs are redrawn and that tab is selected.
		de.greenrobot.event.EventBus.getDefault().post(new IntHolder(i));
		ProfileAll.resetTabColors(profile);
		ProfileAll.highlightTab(profile, i);
	}
}
