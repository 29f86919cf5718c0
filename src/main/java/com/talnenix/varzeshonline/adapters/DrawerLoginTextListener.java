/*
 * Opens the profile login screen when the drawer header's label is tapped while logged out, doing
 * exactly what the icon listener does.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Intent;
import android.view.View;

import com.talnenix.varzeshonline.activities.ProfileLoginActivity;

final class DrawerLoginTextListener implements View.OnClickListener {
	final DrawerAdapter adapter;

	DrawerLoginTextListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ProfileLoginActivity.class);
		adapter.activity.startActivity(intent);
	}
}
