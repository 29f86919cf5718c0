package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

/** Forwards a tap to the comment button inside the clicked view. */
final class CommentForwardClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    CommentForwardClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must contain a child with id comment; otherwise findViewById returns
        // null and this throws.
        view.findViewById(R.id.comment).performClick();
    }
}
