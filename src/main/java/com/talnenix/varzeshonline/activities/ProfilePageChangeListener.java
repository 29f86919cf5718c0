/*
 * Keeps the profile tab row in step with the pager: each page selection announces a tab index and
 * recolors the tabs.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.IntHolder;

final class ProfilePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	final ProfileAll profile;

	ProfilePageChangeListener(ProfileAll profile) {
		this.profile = profile;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		// tabs are laid out in reverse order
		int i = 3 - position;
		// Page 0 gives tab 3 and page 3 gives tab 0. That index is posted on the default EventBus,
		// then all tabs are reset before one is highlighted.
		de.greenrobot.event.EventBus.getDefault().post(new IntHolder(i));
		ProfileAll.resetTabColors(profile);
		ProfileAll.highlightTab(profile, i);
	}
}
