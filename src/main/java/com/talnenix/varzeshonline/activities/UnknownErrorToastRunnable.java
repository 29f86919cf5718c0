/*
 * Runnable that shows a long unknown-error toast in the forget-password activity and, unlike
 * ForgetPassSuccessRunnable, leaves it open.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class UnknownErrorToastRunnable implements Runnable {
	
	final ProfileForgetPassActivity activity;

	UnknownErrorToastRunnable(ProfileForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, R.string.unknown_error_login,
				Toast.LENGTH_LONG).show();
	}
}
