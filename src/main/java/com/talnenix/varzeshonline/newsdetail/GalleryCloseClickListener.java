/*
 * Click handler that closes the gallery screen by finishing the activity held by its
 * GalleryFragment.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class GalleryCloseClickListener implements View.OnClickListener {
	final GalleryFragment viewer;

	GalleryCloseClickListener(GalleryFragment viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		viewer.activity.finish();
	}
}
