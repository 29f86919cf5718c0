/*
 * Keeps per-post votes in the votepost table, keyed by the wordtId column, in the same shape as
 * comment votes: insertPostVote appends a row, hasPostVoted checks for any row and
 * getPostVoteState reads likeIt into 1, -1 or 0. Exceptions are printed and swallowed, leaving
 * false or -1.
 */
package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

public final class PostVotes {

	/**
	 * Adds a fresh row per call; earlier rows for the same id are left as they are.
	 */
	public static void insertPostVote(int wordId, int isLike, int isDislike) {
		try {
			ContentValues vals = new ContentValues();
			vals.put("wordtId", wordId);
			vals.put("likeIt", isLike);
			vals.put("disLike", isDislike);
			HomeActivity.sharedState.database.insert("votepost", null, vals);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean hasPostVoted(int wordId) {
		boolean hasVoted = false;
		Cursor cursor;
		try {
			cursor = HomeActivity.sharedState.database.query("votepost", new String[] { "wordtId" }, "wordtId=?",
					new String[] { String.valueOf(wordId) }, null, null, null);

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					hasVoted = true;
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			hasVoted = false;
		}

		return hasVoted;
	}

	public static int getPostVoteState(int wordId) {
		int voteState = -1;
		Cursor cursor;
		try {
			cursor = HomeActivity.sharedState.database.query("votepost", new String[] { "wordtId", "likeIt" },
					"wordtId=?", new String[] { String.valueOf(wordId) }, null, null, null);

			int isLike = -1;
			// The last matching row read decides isLike; with none it stays -1.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					isLike = cursor.getInt(1);
					cursor.moveToNext();
				}
			}
			// Only 1 and -1 pass through; any other stored value becomes 0.
			switch (isLike) {
			case 1:
				voteState = 1;
				break;
			case -1:
				voteState = -1;
				break;
			default:
				voteState = 0;
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return voteState;
	}
}
