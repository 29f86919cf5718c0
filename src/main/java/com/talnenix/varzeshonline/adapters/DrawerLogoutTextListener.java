/*
 * Logs out from the drawer header's label with the same three steps as the icon listener: clear
 * the stored profile, post IntHolder 321 on the default EventBus, show a long success toast.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

final class DrawerLogoutTextListener implements View.OnClickListener {
	final DrawerAdapter adapter;

	DrawerLogoutTextListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		ProfileUtils.clearProfile(adapter.preferences);

		EventBus.getDefault().post(new IntHolder(321));

		Toast.makeText(adapter.activity, R.string.successful_logout, Toast.LENGTH_LONG).show();
	}
}
