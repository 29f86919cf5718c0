/*
 * Reads the "ID" value of the item at the stored position from the owner's adapter list and posts
 * banner stats for it with "-1", using the owner's view context. The caller decides which thread
 * runs it.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.BannerAds;

import java.util.HashMap;

final class MarkItemRunnable implements Runnable {
	final BannerClickListener owner;
	final int              position;

	MarkItemRunnable(final BannerClickListener owner, final int position) {
		super();
		this.owner = owner;
		this.position = position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		final String id = ((HashMap<String, String>) this.owner.adapter.items.get(this.position)).get("ID");
		BannerAds.postBannerStats(id, "-1", this.owner.view.getContext());
	}
}
