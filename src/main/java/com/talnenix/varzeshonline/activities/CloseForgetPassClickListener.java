/*
 * Click listener that finishes the forget-password activity directly, skipping the back handling
 * that BackForgetPassClickListener goes through.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class CloseForgetPassClickListener implements View.OnClickListener {

	final ProfileForgetPassActivity activity;

	CloseForgetPassClickListener(ProfileForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
