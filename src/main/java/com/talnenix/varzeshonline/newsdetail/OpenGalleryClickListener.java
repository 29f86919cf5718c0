/*
 * Click handler that opens GalleryActivity for the current news item, passing its key and title
 * from the detail fragment's arguments, then calls the fragment's restoreLoadState.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnenix.varzeshonline.activities.GalleryActivity;

final class OpenGalleryClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;

	OpenGalleryClickListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key", fragment.arguments.getString("key"));
		bundle.putString("title", fragment.arguments.getString("title"));
		intent.putExtras(bundle);
		fragment.startActivity(intent);
		// This runs once the launch request is made, since startActivity returns before the
		// gallery opens.
		fragment.restoreLoadState();
	}
}
