/*
 * Runnable that shows the username-already-taken message under the username field of the
 * registration screen, animates it with the shared s_counter value and moves focus to the username
 * input.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

final class UserExistsRunnable implements Runnable {
	
	final ProfileRegistrationActivity activity;
	
	UserExistsRunnable(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        activity.usernameValidation
                .setText(activity.getString(R.string.userexist));
        ProfileUtils.animateView(activity.usernameValidation,
                ProfileRegistrationActivity.s_counter);
        activity.usernameInput.requestFocus();
	}
}
