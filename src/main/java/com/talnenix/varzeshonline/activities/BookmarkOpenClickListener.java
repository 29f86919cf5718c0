/*
 * Click handler that opens BookmarkActivity from the home screen with a plain explicit intent that
 * carries no extras.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class BookmarkOpenClickListener implements OnClickListener {

    final HomeActivity activity;

    BookmarkOpenClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent bookmarksIntent = new Intent(this.activity, BookmarkActivity.class);
        this.activity.startActivity(bookmarksIntent);
    }
}
