/*
 * Reads and writes per-word votes in the votesword table through the database held on
 * HomeActivity.sharedState. Every method catches and logs its own exceptions.
 */
package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

public final class WordVotes
{
	/**
	 * Returns true when at least one row has this wordtId. A query failure, including a null
	 * database, returns false.
	 */
	public static boolean hasVote(int id)
	{
		boolean result = false;
		try
		{
			Cursor cursor = HomeActivity.sharedState.database.query("votesword", new String[] {"wordtId"}, "wordtId=?", new String[] {String.valueOf(id)}, null, null, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    result = true;
                    cursor.moveToNext();
                }
            }
            cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	
	
	/**
	 * Returns 1 only when the last matching row has likeIt 1. No row, likeIt 0 or any error gives
	 * -1; for example, rows with likeIt 1 then 0 give -1.
	 */
	public static int getLikeState(int id)
	{
		int i = -1;
		try
		{
			Cursor cursor = HomeActivity.sharedState.database.query("votesword", new String[] {"wordtId", "likeIt"}, "wordtId=?", new String[] {String.valueOf(id)}, null, null, null);

            int likeIt = 0;
            if (cursor.moveToFirst())
                while (!cursor.isAfterLast()) {
                    // Column 1 is likeIt, the second of the requested columns.
                    likeIt = cursor.getInt(1);
                    cursor.moveToNext();
                }
            i = likeIt == 1 ? 1 : -1;

            cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return i;
	}
	
	
	
	
	/**
	 * Writes likeIt 1 and disLike 0 without looking for an existing row. SQLiteDatabase.insert
	 * reports its own failures by returning -1 rather than throwing.
	 */
	public static void addLike(int id)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("wordtId", id);
			values.put("likeIt", 1);
			values.put("disLike", 0);
			HomeActivity.sharedState.database.insert("votesword", null, values);			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void removeVote(int id)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("wordtId", id);
			
			// Deletes every row with this wordtId, after which hasVote returns false for it.
			HomeActivity.sharedState.database.delete("votesword", "wordtId=?", new String[] {String.valueOf(id)});			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
