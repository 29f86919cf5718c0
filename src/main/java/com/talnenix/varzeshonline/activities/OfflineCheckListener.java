/*
 * Saves a category's offline-download choice each time its checkbox changes, writing one row into
 * the OfflineMain table of the database held by HomeActivity.sharedState.
 */
package com.talnenix.varzeshonline.activities;

import android.content.ContentValues;
import android.database.SQLException;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.talnenix.varzeshonline.storage.OfflineCategory;

final class OfflineCheckListener implements OnCheckedChangeListener {

    final HomeActivity activity;
    /**
     * The category this checkbox controls, fixed for the listener's life.
     */
    private final int categoryId;

    public OfflineCheckListener(HomeActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        OfflineCategory category = new OfflineCategory();
        category.categoryId = this.categoryId;
        // Stored as 1 or 0; for example, unticking category 5 writes cid 5 and checked 0.
        category.checked = isChecked ? 1 : 0;
        ContentValues categoryValues = new ContentValues();
        categoryValues.put("cid", Integer.valueOf(category.categoryId));
        categoryValues.put("checked", Integer.valueOf(category.checked));

        // Replace the existing row when the category is already stored
        try {
            // insertOrThrow throws SQLException when the database rejects the row, which sends
            // control to the delete-and-retry path.
            HomeActivity.sharedState.database.insertOrThrow("OfflineMain", null, categoryValues);
        } catch (SQLException e) {
            HomeActivity.sharedState.database.delete("OfflineMain", "cid=?", new String[]{String.valueOf(category.categoryId)});
            // This retry is not guarded, so a second failure propagates to the caller.
            HomeActivity.sharedState.database.insertOrThrow("OfflineMain", null, categoryValues);
        }

    }
}
