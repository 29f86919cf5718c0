package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-access object for the {@code OfflineTbl} SQLite table.
 */
public final class OfflineDao {

    /** Value of the {@code cid} column; rows are replaced by this key. */
    public int cid;
    /** Value of the {@code number} column. */
    public int number;
    /** Value of the {@code checked} column. */
    public int checked;
    /** Value of the {@code img} column; rows with 1 are found by {@link #existsWithImage()}. */
    public int img;

    public OfflineDao() {
    }

    /**
     * Returns every row currently stored.
     */
    public static List<OfflineDao> loadAll() {
        // An empty table gives an empty list, never null.
        List<OfflineDao> result = new ArrayList<OfflineDao>();
        // HomeActivity.sharedState.database must be open before any method here runs.
        Cursor cursor = HomeActivity.sharedState.database.query(
                "OfflineTbl",
                new String[]{"cid", "number", "checked", "img"},
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                OfflineDao item = new OfflineDao();
                // Column positions follow the projection order above, so reordering the array
                // changes which field each value lands in.
                item.cid = cursor.getInt(0);
                item.number = cursor.getInt(1);
                item.checked = cursor.getInt(2);
                item.img = cursor.getInt(3);
                result.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Inserts (or replaces) this row keyed by {@code cid}.
     */
    public void save() {
        ContentValues cv = new ContentValues();
        cv.put("cid", cid);
        cv.put("number", number);
        cv.put("img", img);
        cv.put("checked", checked);
        try {
            // The plain insert is tried first. If it fails, for example on a duplicate cid, the
            // existing row is deleted and the insert is repeated.
            HomeActivity.sharedState.database.insertOrThrow("OfflineTbl", null, cv);
        } catch (SQLException e) {
            // The delete and re-insert run outside a transaction. An SQLException from the second
            // insert is not caught and reaches the caller.
            HomeActivity.sharedState.database.delete("OfflineTbl", "cid=?", new String[]{String.valueOf(cid)});
            HomeActivity.sharedState.database.insertOrThrow("OfflineTbl", null, cv);
        }
    }

    /**
     * Loads the row for {@code this.cid}. Returns an empty
     * instance when the row does not exist.
     */
    public OfflineDao loadByCid() {
        // With no matching row, the fresh OfflineDao is returned as constructed. With several rows,
        // the last one read wins.
        OfflineDao item = new OfflineDao();
        Cursor cursor = HomeActivity.sharedState.database.query(
                "OfflineTbl",
                new String[]{"cid", "number", "checked", "img"},
                "cid=?", new String[]{String.valueOf(cid)}, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                item.cid = cursor.getInt(0);
                item.number = cursor.getInt(1);
                item.checked = cursor.getInt(2);
                item.img = cursor.getInt(3);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return item;
    }

    /**
     * Returns {@code true} if a row exists for {@code this.cid} with img=1.
     */
    public boolean existsWithImage() {
        boolean exists = false;
        Cursor cursor = HomeActivity.sharedState.database.query(
                "OfflineTbl",
                new String[]{"cid", "number", "checked"},
                "cid=? and img=1", new String[]{String.valueOf(cid)}, null, null, null);
        // The loop only sets the flag, so any matching row makes the result true.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                exists = true;
                cursor.moveToNext();
            }
        }
        cursor.close();
        return exists;
    }
}
