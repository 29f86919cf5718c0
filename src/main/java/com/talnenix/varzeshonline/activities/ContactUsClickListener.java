package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens ContactUsActivity from the list activity when its view is clicked, passing a bundle whose
 * isAkaskhooone flag is set to true.
 */
final class ContactUsClickListener implements View.OnClickListener {
	final AkaskhooneListActivity activity;
	ContactUsClickListener(AkaskhooneListActivity akaskhooneListActivityPhone) {
		this.activity = akaskhooneListActivityPhone;
	}

	@Override
	public void onClick(View v) {
		final Bundle bundleForContact = new Bundle();
		// The value is always true here and travels in the intent extras under this exact key.
		bundleForContact.putBoolean("isAkaskhooone", true);
		final Intent intent = new Intent(activity,
				ContactUsActivity.class);
		intent.putExtras(bundleForContact);
		activity.startActivity(intent);
	}
}
