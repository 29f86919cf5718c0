/*
 * Opens the comment popup for the tapped item, using its id and Category, anchored at the tapped
 * view. Any exception from building or showing the popup is printed and swallowed, so a failing
 * tap does nothing.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.popups.CommentPopup;

final class SafeShareClickListener implements View.OnClickListener {
    final int position;
    final NewsListAdapter4 adapter;

    SafeShareClickListener(NewsListAdapter4 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            CommentPopup share = new CommentPopup(v.getContext(), adapter.items.get(position).get("id"), adapter.items.get(position).get("Category"));
            share.showAtAnchor(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
