/*
 * Image-load listener for the profile picture. While loading and after a failure it shows the
 * add-photo placeholder and sets the activity's pendingFlag. On a successful load it saves the
 * bitmap as a JPEG under external storage, keeps the returned value in imageUri and clears
 * pendingFlag.
 */
package com.talnenix.varzeshonline.activities;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ProfileImageLoadListener extends SimpleImageLoadingListener {
	
	final ProfileRegistrationActivity activity;
	
	private ProfileImageLoadListener(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	ProfileImageLoadListener(ProfileRegistrationActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		activity.profileImage.setImageResource(R.drawable.add_prof);
		activity.pendingFlag = true;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// A null bitmap leaves pendingFlag set from onLoadingStarted, so AvatarClickListener keeps
		// offering the shorter item list.
		if (loadedImage != null) {

			activity.imageUri = NewsHelper.saveBitmapAsJpeg(loadedImage,
				Environment.getExternalStorageDirectory(),".croppedvarzesh");

			activity.pendingFlag = false;
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.profileImage.setImageResource(R.drawable.add_prof);
		activity.pendingFlag = true;
	}
}
