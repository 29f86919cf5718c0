/*
 * Stores and reads per-comment votes in the votes table of the database held by
 * HomeActivity.sharedState. insertVote writes a row, hasVoted checks whether any row exists for a
 * comment id, and getVoteState reduces the stored likeIt value to 1, -1 or 0. Every method catches
 * and prints exceptions, so a failed call yields its default (false or -1) instead of an error.
 */
package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

public final class CommentVotes {
	/**
	 * Adds a new row on each call; an earlier vote for the same comment is not updated here.
	 */
	public static void insertVote(int commentId, int isLike, int isDislike) {
		try {
			ContentValues vals = new ContentValues();
			vals.put("commentId", commentId);
			vals.put("likeIt", isLike);
			vals.put("disLike", isDislike);
			HomeActivity.sharedState.database.insert("votes", null, vals);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean hasVoted(int commentId) {
		boolean hasVoted = false;
		Cursor cursor;
		try {
			cursor = HomeActivity.sharedState.database.query("votes", new String[] { "commentId" }, "commentId=?",
					new String[] { String.valueOf(commentId) }, null, null, null);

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

	public static int getVoteState(int commentId) {
		int voteState = -1;
		Cursor cursor = null;
		try {
			cursor = HomeActivity.sharedState.database.query("votes", new String[] { "commentId", "likeIt" },
					"commentId=?", new String[] { String.valueOf(commentId) }, null, null, null);

			int isLike = -1;
			// If several rows match, the likeIt of the last row read is kept.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					isLike = cursor.getInt(1);
					cursor.moveToNext();
				}
			}
			// 1 maps to 1; -1, which is also the value when no row matched, maps to -1; any other
			// stored value, such as 0, maps to 0.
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
