/*
 * Reads post categories from the postcategory table, ordered by the orders column.
 */
package com.talnenix.varzeshonline.storage;

import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public final class PostCategory {
	public int id;
	public String title;
	public int orders;

	/**
	 * Returns the id of the first row, by orders, with exactly this title, or -1 when none
	 * matches; the id is read as text and parsed.
	 */
	public static int getIdByTitle(String title) {
		Cursor cursor = HomeActivity.sharedState.database.query("postcategory", new String[] { "id" }, "title=?",
				new String[] { title }, null, null, "orders");
		String catId = "-1";
		if (cursor.moveToFirst()) {
			catId = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();
		return Integer.parseInt(catId);
	}

	public static List<PostCategory> getAll() {
		List<PostCategory> all = new ArrayList<PostCategory>();

		Cursor cursor = HomeActivity.sharedState.database.query("postcategory",
				new String[] { "id", "title", "orders" }, null, null, null, null, "orders");
		if (cursor.moveToFirst()) {
			// the first row is skipped
			cursor.moveToNext();
			// With only one row in the table the returned list is empty.
			while (!cursor.isAfterLast()) {
				PostCategory catg = new PostCategory();
				catg.id = cursor.getInt(0);
				catg.title = cursor.getString(1);
				catg.orders = cursor.getInt(2);
				all.add(catg);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return all;

	}
}
