/*
 * Runnable that shows the email-already-registered message under the email field of the
 * registration screen, animates that message with the shared s_counter value and moves focus to
 * the email input.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

final class EmailExistsRunnable implements Runnable {

	final ProfileRegistrationActivity activity;
	
	EmailExistsRunnable(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void run() {
        activity.emailValidation.setText(activity
                .getString(R.string.emailexist));
        ProfileUtils.animateView(activity.emailValidation,
                ProfileRegistrationActivity.s_counter);
        activity.emailInput.requestFocus();
    }
}
