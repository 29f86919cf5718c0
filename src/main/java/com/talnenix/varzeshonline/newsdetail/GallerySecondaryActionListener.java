/*
 * Click handler that calls saveImage on the GalleryFragment's expandable object and does nothing
 * else.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class GallerySecondaryActionListener implements View.OnClickListener {
	final GalleryFragment viewer;

	GallerySecondaryActionListener(GalleryFragment viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		viewer.expandable.saveImage();
	}
}
