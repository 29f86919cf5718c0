/*
 * Forwards a click on the dislike area to the dislikes button inside the clicked view, so the
 * whole area acts as that button.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class DislikeRowClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    DislikeRowClickListener(CommentListAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }

    @Override
    public void onClick(View v) {
        v.findViewById(R.id.dislikes).performClick();
    }
}
