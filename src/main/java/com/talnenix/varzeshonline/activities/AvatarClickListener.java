/*
 * Opens the avatar options dialog on the profile registration screen. It picks one of two item
 * arrays from the activity's pendingFlag and its stored avt_url and IOC values, and hands the
 * chosen item to AvatarDialogCallback. The items are aligned to the end side.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class AvatarClickListener implements View.OnClickListener {
	
	final ProfileRegistrationActivity activity;
	
	private AvatarClickListener(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	AvatarClickListener(ProfileRegistrationActivity activity, byte b) {
		this(activity);
	}

        @Override
        public final void onClick(View v) {

				com.afollestad.materialdialogs.MaterialDialog.Builder avatarDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
				// The longer item list is offered only when an avatar is already set
				boolean enableDeleteAction = !activity.pendingFlag
					&& (activity.load.getString("avt_url", "")
						.length() > 0
						| activity.load.getString("IOC", "").length() > 0);

                // AvatarDialogCallback treats the chosen index 0 to 3 as camera, gallery, delete
                // and view, so the order of items in both arrays has to follow those indexes.
                avatarDialog
                        .items(enableDeleteAction ? R.array.dialogprofileimg
                            : R.array.dialogprofileimg2)
                        .itemsGravity(com.afollestad.materialdialogs.GravityEnum.END)
                        .itemsCallback(new AvatarDialogCallback(this))
                        .show();
        }
}
