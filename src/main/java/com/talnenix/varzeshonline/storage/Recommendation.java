package com.talnenix.varzeshonline.storage;

import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A word typed into a profile form, kept in RecommendationTbl for autocompletion. type 0 is a user
 * name, 1 an e-mail address, 2 a first name and 3 a last name.
 */
public final class Recommendation {
	public int hashId;
	public String word;
	public int type;

	public static List<String> getRecommendations(int type) {
		List<String> words = new ArrayList<String>();
		Cursor cursor = HomeActivity.sharedState.database.query("RecommendationTbl", new String[] { "RW" },
				"Type=?", new String[] { String.valueOf(type) }, null, null, null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				words.add(cursor.getString(0));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return words;
	}
}
