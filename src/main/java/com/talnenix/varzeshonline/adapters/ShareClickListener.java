/*
 * Opens the comment popup for the tapped item's id and Category at the tapped view. Unlike
 * SafeShareClickListener, it lets exceptions propagate out of onClick.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.popups.CommentPopup;

final class ShareClickListener implements View.OnClickListener {
    final int position;
    final NewsListAdapter4 adapter;

    ShareClickListener(NewsListAdapter4 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new CommentPopup(v.getContext(), adapter.items.get(position).get("id"), adapter.items.get(position).get("Category")).showAtAnchor(v);
    }

}
