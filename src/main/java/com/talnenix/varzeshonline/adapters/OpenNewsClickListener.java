/*
 * Click handler that opens a CommentPopup for the item at its fixed position. It passes the map's
 * "id" and "Category" strings and anchors the popup at the tapped view. Any exception, such as a
 * position beyond the current list, is printed and swallowed.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.popups.CommentPopup;

import java.util.HashMap;

/** Shows the comment popup for a news item. */
final class OpenNewsClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    OpenNewsClickListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            new CommentPopup(view.getContext(), (String) ((HashMap) this.adapter.items.get(this.position)).get("id"), (String) ((HashMap) this.adapter.items.get(this.position)).get("Category")).showAtAnchor(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
