/*
 * Opens the profile login screen when the drawer header's icon is tapped while no user is logged
 * in.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Intent;
import android.view.View;

import com.talnenix.varzeshonline.activities.ProfileLoginActivity;

final class DrawerLoginIconListener implements View.OnClickListener {
	final DrawerAdapter adapter;

	DrawerLoginIconListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ProfileLoginActivity.class);
		// Started from the adapter's activity, which is also the one the adapter inflates its
		// views with.
		adapter.activity.startActivity(intent);
	}
}
