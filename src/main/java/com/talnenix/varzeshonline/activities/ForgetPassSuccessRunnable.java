/*
 * Runnable that reports a successful password reset with a long toast and then finishes the
 * forget-password activity. The toast is shown before finish is called.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class ForgetPassSuccessRunnable implements Runnable {

	final ProfileForgetPassActivity activity;

	ForgetPassSuccessRunnable(ProfileForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, R.string.profile_forg_pass_success,
				Toast.LENGTH_LONG).show();
		this.activity.finish();
	}
}
