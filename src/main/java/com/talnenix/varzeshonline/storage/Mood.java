package com.talnenix.varzeshonline.storage;

import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

/**
 * Typed data-access object for the {@code moods} SQLite table.
 */
public final class Mood {

    public int newsId;
    public String title;

    public Mood() {
    }

    /**
     * Loads the title for {@code this.newsId} (the last matching row), or
     * {@code null} when no row exists.
     */
    public String loadTitle() {
        String value = null;
        Cursor cursor = HomeActivity.sharedState.database.query(
                "moods",
                new String[]{"newsid", "title"},
                "newsid=?", new String[]{String.valueOf(newsId)}, null, null, null);
        // Each row overwrites value, so the last row returned wins. The query sets no ORDER BY, so
        // that order is whatever SQLite gives.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                value = cursor.getString(1);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return value;
    }
}
