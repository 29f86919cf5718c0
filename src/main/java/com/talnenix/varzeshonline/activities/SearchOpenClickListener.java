/*
 * Opens SearchActivity with a bundle that carries a "Cat" entry; the value comes from the same
 * newly created bundle, not from the activity's state.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class SearchOpenClickListener implements OnClickListener {

    final HomeActivity activity;

    SearchOpenClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bundle extras = new Bundle();
        String category = extras.getString("");
        extras.putString("Cat", category);
        Intent searchIntent = new Intent(this.activity, SearchActivity.class);
        searchIntent.putExtras(extras);
        this.activity.startActivity(searchIntent);
    }
}
