package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

/**
 * Data-access object for the {@code download} SQLite table.
 */
public final class DownloadDao {

    /**
     * Returns {@code true} if {@code downId} is present in the download
     * table.
     */
    public static boolean isDownloaded(int downId) {
        boolean ok = false;
        // Any failure, including a missing table or database, is printed and reported as false.
        try {
            Cursor c = HomeActivity.sharedState.database.query(
                    "download", new String[]{"downId"}, "downId=?", new String[]{String.valueOf(downId)}, null, null, null);
            if (c.moveToFirst()) {
                ok = true;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Removes the row for {@code downId}.
     */
    public static void delete(int downId) {
        // Errors are printed and swallowed. Deleting an id that is not present changes nothing.
        try {
            ContentValues cv = new ContentValues();
            cv.put("downId", downId);
            HomeActivity.sharedState.database.delete("download", "downId=?", new String[]{String.valueOf(downId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of the download table.
     */
    public static void clear() {
        // Unlike the other methods here, exceptions from this delete are not caught.
        HomeActivity.sharedState.database.delete("download", null, null);
    }
}
