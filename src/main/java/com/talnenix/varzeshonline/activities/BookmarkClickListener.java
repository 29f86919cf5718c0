/*
 * Click handler for the list activity that opens BookmarkForAllActivity, passing the integer extra
 * "Category" with value 28 and launching it from that same activity.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;

final class BookmarkClickListener implements View.OnClickListener {
    final AkaskhooneListActivity activity;

    BookmarkClickListener(AkaskhooneListActivity akaskhooneListActivity) {
        this.activity = akaskhooneListActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, BookmarkForAllActivity.class);
        intent.putExtra("Category", 28);
        activity.startActivity(intent);
    }
}
