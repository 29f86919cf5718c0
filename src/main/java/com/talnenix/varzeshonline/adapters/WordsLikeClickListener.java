/*
 * Toggles a like on a words-category row. It reloads the adapter's shared voted flag from
 * WordVotes and starts ItemFlagRunnable. An existing like is undone: ItemDeleteRunnable starts,
 * the neutral tint returns and the count drops. Otherwise a new like is stored locally, the count
 * rises, a toast shows and the button turns green.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.WordVotes;

import java.util.HashMap;

final class WordsLikeClickListener implements View.OnClickListener {
  final NewsListAdapter2 adapter;
  final TextView countView;
  final int position;
	

  WordsLikeClickListener(final NewsListAdapter2 adapter, final int position, final TextView countView) {
	  this.adapter = adapter;
	  this.position = position;
	  this.countView = countView;
  }

  @Override
  public final void onClick(final View view) {
	  final ImageButton imageButton = (ImageButton)view;
	  adapter.voted = WordVotes.hasVote(Integer.valueOf((String)((HashMap)adapter.items.get(position)).get("ID")));
	  NewsHelper.startNewThread(new ItemFlagRunnable(this));
	  if (adapter.voted) {
		  NewsHelper.startNewThread(new ItemDeleteRunnable(this));
		  imageButton.setColorFilter(adapter.context.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
		  // The count is clamped at zero, so a shown "0" becomes -1 and then 0. Unlike the add
		  // branch, the text is not checked first, so non-numeric text throws
		  // NumberFormatException out of onClick.
		  int value = Integer.valueOf(this.countView.getText().toString()) - 1;
		  if (value < 0) {
			  value = 0;
		  }
		  this.countView.setText(String.valueOf(value));
	  }
	  else if (CommentListAdapter.isNumeric(this.countView.getText().toString())) {
		  // Runs only when the shown count is numeric. For example, "12" becomes "13" after the
		  // like is stored.
		  WordVotes.addLike(Integer.valueOf((String)((HashMap)adapter.items.get(position)).get("ID")));
		  this.countView.setText(String.valueOf(1 + Integer.valueOf(this.countView.getText().toString())));
		  Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
		  imageButton.setColorFilter(adapter.context.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
	  }
  }
}
