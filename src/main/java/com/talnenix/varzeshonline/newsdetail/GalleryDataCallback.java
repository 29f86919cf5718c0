/*
 * Volley success listener for the gallery request. It parses the XML response into image maps
 * stored on the GalleryFragment and records each thumbnail link against the current news key. It
 * then attaches a pager adapter and sets the counter label.
 */
package com.talnenix.varzeshonline.newsdetail;

import com.talnenix.varzeshonline.adapters.GalleryPagerAdapter;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.NewsImageLink;

import android.view.View;

import java.util.HashMap;

final class GalleryDataCallback implements com.android.volley.Response.Listener {

	final GalleryFragment viewer;

	GalleryDataCallback(GalleryFragment viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onResponse(Object param1) {
		String data = (String) param1;
		try {
			XmlItemParser parser = new XmlItemParser(data, "News");
			parser.parse();
			viewer.images = parser
					.getItems();
			// Each map's thumb_url is saved with the news id parsed from the label provider's key,
			// so a non-numeric key ends in the catch below.
			for (int j = 0; j < this.viewer.images.size(); j++) {
				NewsImageLink newsImageLink = new NewsImageLink();
				newsImageLink.linkId = (String) ((HashMap) viewer.images
						.get(j))
						.get("thumb_url");
				newsImageLink.newsId = Integer.parseInt(viewer.labelProvider.getKey());
				newsImageLink.save();
			}
			if (viewer.images != null && viewer.images.size() != 0) {
				viewer.viewPager
						.setAdapter(new GalleryPagerAdapter(viewer.images, viewer,
								viewer.progressLayout));
				// The label starts at image one and ends with the total; for 5 images it ends in
				// "/5".
				viewer.imageNumber.setText("عکس1/"
						+ viewer.images.size());
			}
		} catch (Exception e) {
			// Parse, number or save errors are logged, the gallery stays empty and the overlay is hidden.
			e.printStackTrace();
			viewer.progressLayout.setVisibility(View.GONE);
		}
	}
}
