/*
 * Runnable that shows a long toast with the email error string in the forget-password activity and
 * leaves the activity open.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class EmailErrorToastRunnable implements Runnable {
	
	final ProfileForgetPassActivity activity;

	EmailErrorToastRunnable(ProfileForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, R.string.prof_email_txt_error,
				Toast.LENGTH_LONG).show();
	}
}
