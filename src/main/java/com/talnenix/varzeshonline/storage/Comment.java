/*
 * Holds one row of the comment table and reads the comments for a news item from the database held
 * in HomeActivity.sharedState. A caller sets newsId on an instance and then calls loadByNewsId.
 * That method queries the table for that id and returns a new Comment for each row, leaving the
 * caller's instance unchanged.
 */
package com.talnenix.varzeshonline.storage;

import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed data-access object for the {@code comment} SQLite table.
 */
public final class Comment {

    public int commentId;
    public int newsId;
    public String name;
    public String shamsiDate;
    public String body;
    public String imageUrl;
    public int dislikeCount;
    public int likeCount;

    public Comment() {
    }

    /**
     * Returns every comment belonging to {@code this.newsId}.
     */
    public List<Comment> loadByNewsId() {
        List<Comment> result = new ArrayList<Comment>();
        Cursor cursor = HomeActivity.sharedState.database.query(
                "comment",
                new String[]{"id", "newsid", "name", "shamsi", "body", "dislikecount", "likecount", "body", "imgurl"},
                "newsid=?", new String[]{String.valueOf(newsId)}, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Comment item = new Comment();
                item.commentId = cursor.getInt(0);
                item.newsId = cursor.getInt(1);
                item.name = cursor.getString(2);
                item.shamsiDate = cursor.getString(3);
                item.body = cursor.getString(4);
                item.dislikeCount = cursor.getInt(5);
                item.likeCount = cursor.getInt(6);
                // The projection lists body twice, so index 7 is the second body column and is
                // never read; imgurl is at index 8.
                item.imageUrl = cursor.getString(8);
                result.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }
}
