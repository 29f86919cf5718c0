/*
 * Opens the comment popup anchored at the clicked view for the row at the captured position,
 * passing its "ID" and "CategoryID". Any exception from reading the row or showing the popup is
 * printed and then ignored.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.popups.CommentPopup;

import java.util.HashMap;

final class CommentDialogClickListener implements View.OnClickListener {
  final NewsListAdapter2 adapter;
  final int position;
	
  CommentDialogClickListener(final NewsListAdapter2 adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(final View view) {
		try {
			new CommentPopup(view.getContext(), (String)((HashMap)adapter.items.get(position)).get("ID"), (String)((HashMap)adapter.items.get(position)).get("CategoryID")).showAtAnchor(view);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
