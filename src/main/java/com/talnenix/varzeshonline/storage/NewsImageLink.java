/*
 * Stores the image links that belong to a news item in the linkimages table and reads them back as
 * maps. loadByNewsId returns one map per row, with the Linkid column under "thumb_url" and the
 * news id as text under "IdNews". save writes one instance's fields as a row.
 */
package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Typed data-access object for the {@code linkimages} SQLite table.
 */
public final class NewsImageLink {

    public String linkId;
    public int newsId;

    public NewsImageLink() {
    }

    /**
     * Loads every image row for {@code newsid}.
     */
    public static ArrayList<HashMap<String, String>> loadByNewsId(String newsid) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        // String.valueOf turns a null newsid into the text "null" in the query arguments instead
        // of throwing.
        Cursor cursor = HomeActivity.sharedState.database.query(
                "linkimages",
                new String[]{"Linkid", "IdNews"},
                "IdNews=?", new String[]{String.valueOf(newsid)}, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("thumb_url", cursor.getString(0));
                map.put("IdNews", String.valueOf(cursor.getInt(1)));
                result.add(map);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Inserts (or replaces) this row keyed by {@code linkId}.
     */
    public void save() {
        ContentValues cv = new ContentValues();
        cv.put("Linkid", linkId);
        cv.put("IdNews", newsId);
        try {
            // On SQLException the rows with this Linkid are deleted and the insert is retried
            // once; an exception from the retry is not caught and reaches the caller.
            HomeActivity.sharedState.database.insertOrThrow("linkimages", null, cv);
        } catch (SQLException e) {
            HomeActivity.sharedState.database.delete("linkimages", "Linkid=?", new String[]{linkId});
            HomeActivity.sharedState.database.insertOrThrow("linkimages", null, cv);
        }
    }
}
