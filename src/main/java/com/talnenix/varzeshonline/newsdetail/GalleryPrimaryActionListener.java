/*
 * Click handler that calls downloadImage on the GalleryFragment's expandable object and does
 * nothing else.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class GalleryPrimaryActionListener implements View.OnClickListener {
	final GalleryFragment viewer;

	GalleryPrimaryActionListener(GalleryFragment viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		viewer.expandable.downloadImage();
	}
}
