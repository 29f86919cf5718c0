/*
 * Runnable that shows the registration screen's not-enough-information message as a long toast, so
 * a caller can post it to run later.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class NotEnoughInfoToastRunnable implements Runnable {
	
	final ProfileRegistrationActivity activity;
	
	NotEnoughInfoToastRunnable(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.profile_userpass_notenough, Toast.LENGTH_LONG).show();
	}
}
