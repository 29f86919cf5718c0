package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.popups.CommentPopup;

import java.util.HashMap;

/**
 * Opens the comment popup at the clicked view, passing the row's ID and its "CategoryID".
 */
final class CommentClickListener implements View.OnClickListener {
  final NewsListAdapter2 adapter;
  final int position;
	
  CommentClickListener(final NewsListAdapter2 adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(final View view) {
		new CommentPopup(view.getContext(), (String)((HashMap)adapter.items.get(position)).get("ID"), (String)((HashMap)adapter.items.get(position)).get("CategoryID")).showAtAnchor(view);
	}
}
