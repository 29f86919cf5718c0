/*
 * Forwards a click on the like area to the likes button inside the clicked view, so tapping
 * anywhere in it acts as a press on the button.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class LikeRowClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    LikeRowClickListener(CommentListAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }

    @Override
    public void onClick(View view) {
        view.findViewById(R.id.likes).performClick();
    }
}
