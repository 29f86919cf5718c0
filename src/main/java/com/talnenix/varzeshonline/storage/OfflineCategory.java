/*
 * Reads one category's entry from the OfflineMain table, keyed by categoryId.
 */
package com.talnenix.varzeshonline.storage;

import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.others.Bounds;

public final class OfflineCategory {
	public int categoryId;
	public int checked;

	/**
	 * Packs the row into a Bounds: left gets cid and right gets checked; with no row the new
	 * Bounds is returned untouched, and with several rows the last one wins.
	 */
	public final Bounds load() {
		Bounds ret = new Bounds();
		Cursor cursor = HomeActivity.sharedState.database.query("OfflineMain", new String[] { "cid", "checked" },
				"cid=?", new String[] { String.valueOf(categoryId) }, null, null, null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				ret.left = cursor.getInt(0);
				ret.right = cursor.getInt(1);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return ret;
	}
}
