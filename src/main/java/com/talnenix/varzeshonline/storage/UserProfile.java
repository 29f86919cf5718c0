/*
 * Tracks which user ids have a row in the UserProfile table.
 */
package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

public final class UserProfile {
	public int userId;

	/**
	 * True when a row with this id exists.
	 */
	public static boolean exists(int userId) {
		boolean exists = false;
		Cursor cursor = HomeActivity.sharedState.database.query("UserProfile", new String[] { "id" }, "id=?",
				new String[] { String.valueOf(userId) }, null, null, null);
		if (cursor.moveToFirst()) {
			exists = !cursor.isAfterLast();
		}
		cursor.close();
		return exists;
	}

	/**
	 * Inserts only the id; an SQLException from insertOrThrow, such as a conflict with an existing
	 * row, is caught and ignored.
	 */
	public final void insert() {
		ContentValues values = new ContentValues();
		values.put("id", userId);
		try {
			HomeActivity.sharedState.database.insertOrThrow("UserProfile", null, values);
		} catch (android.database.SQLException sqlE) {
			// do nothing
		}
	}

}
