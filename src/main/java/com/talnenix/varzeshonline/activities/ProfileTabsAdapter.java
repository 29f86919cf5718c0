/*
 * Supplies the profile ViewPager's pages. Titles come from the rev_prof_tabs string array, and the
 * page count is that array's length.
 */
package com.talnenix.varzeshonline.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.newsdetail.NewsListFragment;
import com.talnenix.varzeshonline.newsdetail.ProfileInfoFragment;

public final class ProfileTabsAdapter extends FragmentPagerAdapter {
	
	final ProfileAll profile;

	private final String[] titles;

	public ProfileTabsAdapter(ProfileAll profile, FragmentManager fm) {
		super(fm);
		this.profile = profile;
		this.titles = this.profile.getResources().getStringArray(
				R.array.rev_prof_tabs);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return this.titles[position];
	}

	@Override
	public final int getCount() {
		return this.titles.length;
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {
		// Position 3, which ProfilePageChangeListener maps to tab 0, gets ProfileInfoFragment, and
		// every other position gets a NewsListFragment. FragmentPagerAdapter calls this only when
		// no fragment is cached for the position.
		case 3:
			fragment = new ProfileInfoFragment();
			break;
		default:
			fragment = new NewsListFragment();
		}
		return fragment;
	}
}
