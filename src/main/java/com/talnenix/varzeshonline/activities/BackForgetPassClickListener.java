/*
 * Click listener that sends the forget-password activity through its back handling, unlike
 * CloseForgetPassClickListener, which finishes it outright.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class BackForgetPassClickListener implements View.OnClickListener {
	
	final ProfileForgetPassActivity activity;

	BackForgetPassClickListener(ProfileForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.onBackPressed();
	}
}
