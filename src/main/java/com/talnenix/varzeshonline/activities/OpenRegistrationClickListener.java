/*
 * Click listener on the profile screen that opens ProfileRegistrationActivity with ChangeRegInfo
 * set to "1", the same extra the drawer's row 1 sends.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenRegistrationClickListener implements View.OnClickListener {

	final ProfileAll profile;

	OpenRegistrationClickListener(ProfileAll profile) {
		this.profile = profile;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(profile, ProfileRegistrationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ChangeRegInfo", "1");
		intent.putExtras(bundle);
		profile.startActivity(intent);
	}
}
