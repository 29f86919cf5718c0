package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.popup.NewsItemPopup;

/**
 * Opens the item popup for the row's id and Category, anchored on the clicked view. Exceptions
 * propagate to the click caller.
 */
final class ShareClickListener implements View.OnClickListener {
    final int position;
    final NewsListAdapter adapter;

    ShareClickListener(NewsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new NewsItemPopup(v.getContext(), adapter.items.get(position).get("id"), adapter.items.get(position).get("Category")).showAtAnchor(v);
    }

}
