/*
 * Runnable that shows the unknown-login-error message as a long toast on the registration screen,
 * so a caller can post it to run later.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class UnknownErrorToastRunnable2 implements Runnable {
	
	final ProfileRegistrationActivity activity;
	
	UnknownErrorToastRunnable2(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.unknown_error_login, Toast.LENGTH_LONG).show();
	}
}
