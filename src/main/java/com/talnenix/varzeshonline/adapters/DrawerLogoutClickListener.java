/*
 * Logs out from the drawer header's icon by clearing the stored profile, posting an IntHolder
 * carrying 321 on the default EventBus for its subscribers, then showing a long success toast.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

final class DrawerLogoutClickListener implements View.OnClickListener {
	final DrawerAdapter adapter;

	DrawerLogoutClickListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {

		ProfileUtils.clearProfile(adapter.preferences);

		EventBus.getDefault().post(new IntHolder(321));

		Toast.makeText(adapter.activity, R.string.successful_logout, Toast.LENGTH_LONG).show();
	}
}
