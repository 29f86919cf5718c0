/*
 * Menu item handler for the live result screen that maps the clicked view's numeric tag to a
 * profile or settings screen; bLogin decides between the profile and login screens for the first
 * entry.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ProfileMenuClickListener implements AdapterView.OnItemClickListener {
    final LiveResultActivity activity;
	final boolean bLogin;

	public ProfileMenuClickListener(LiveResultActivity liveResultActivity, boolean z) {
        this.activity = liveResultActivity;
		this.bLogin = z;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		Intent intent;
		// The tag plus one selects the case. Tag -1 opens ProfileAll when bLogin is true and
		// ProfileLoginActivity otherwise, 0 opens registration with ChangeRegInfo set to "1", 1
		// opens ProfilePassActivity and 3 opens SettingActivity. Tag 2, or any other number, does
		// nothing, and a non-numeric tag throws NumberFormatException.
		switch (Integer.parseInt(view.getTag().toString()) + 1) {
		case 0:
			if (this.bLogin) {
				intent = new Intent(this.activity, ProfileAll.class);
				this.activity.startActivity(intent);
				return;
			}
			intent = new Intent(this.activity, ProfileLoginActivity.class);
            this.activity.startActivity(intent);
			return;
		case 1:
			intent = new Intent(this.activity, ProfileRegistrationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ChangeRegInfo", "1");
			intent.putExtras(bundle);
            this.activity.startActivity(intent);
			return;
		case 2:
			intent = new Intent(this.activity, ProfilePassActivity.class);
            this.activity.startActivity(intent);
			return;
		case 4:
			intent = new Intent(this.activity, SettingActivity.class);
            this.activity.startActivity(intent);
			return;
		default:
			return;
		}
	}
}
