package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.assistance.IntHolder;

final class ProfilePageChangeListener implements android.support.v4.view.cw {
	
	final ProfileAll profile;

	ProfilePageChangeListener(ProfileAll profile) {
		this.profile = profile;
	}

	public final void a(int paramInt1) {
	}

	public final void a(int paramInt1, float paramFloat, int paramInt2) {
	}

	public final void b(int paramInt) {
		// tabs are laid out in reverse order
		int i = 3 - paramInt;
		// The mirrored index is posted first, then the tabs are redrawn and that tab is selected.
		a.a.a.c_2.a().c(new IntHolder(i));
		ProfileAll.refreshTabs(profile);
		ProfileAll.selectTab(profile, i);
	}
}
