package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

/** Forwards a tap to the likes button inside the clicked view. */
final class LikesForwardClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    LikesForwardClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must contain a child with id likes; otherwise findViewById returns null
        // and this throws.
        view.findViewById(R.id.likes).performClick();
    }
}
