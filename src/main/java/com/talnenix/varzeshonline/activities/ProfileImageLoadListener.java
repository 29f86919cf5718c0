package com.talnenix.varzeshonline.activities;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.d.a.b.a.b_2;
import com.d.a.b.f.c_2;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * The byte constructor argument is ignored; both constructors only bind the activity.
 */
final class ProfileImageLoadListener extends c_2 {
	
	final ProfileRegistrationActivity activity;
	
	private ProfileImageLoadListener(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	ProfileImageLoadListener(ProfileRegistrationActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void a(String imageUri, View view) {
		activity.profileImage.setImageResource(R.drawable.add_prof);
		activity.pendingFlag = true;
	}

	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		// A null bitmap leaves pendingFlag and imageUri untouched.
		if (loadedImage != null) {

			activity.imageUri = NewsHelper.saveBitmap(loadedImage,
				Environment.getExternalStorageDirectory(),".croppedvarzesh");

			activity.pendingFlag = false;
		}
	}

	@Override
	public final void a(String imageUri, View view, b_2 failReason) {
		activity.profileImage.setImageResource(R.drawable.add_prof);
		activity.pendingFlag = true;
	}
}
