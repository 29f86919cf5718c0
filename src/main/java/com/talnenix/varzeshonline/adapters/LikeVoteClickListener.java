/*
 * Handles a tap on the likeButton of a category_payamak row in NewsListAdapter2, mirroring
 * DislikeVoteClickListener with the other counter. It reloads the shared voted flag from PostVotes
 * and starts LikeVoteRunnable2, which posts the vote only while that flag is false. Then it either
 * passes an existing vote to CommentListAdapter.applyVote or stores a new one and raises the
 * dislike count.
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
import com.talnenix.varzeshonline.storage.PostVotes;

import java.util.HashMap;

final class LikeVoteClickListener implements View.OnClickListener {
  final NewsListAdapter2 adapter;
  final TextView dislikeCountView;
  final int position;
  final TextView likeCountView;
	
  LikeVoteClickListener(final NewsListAdapter2 adapter, final int position, final TextView likeCountView, final TextView dislikeCountView) {
	  this.adapter = adapter;
	  this.position = position;
	  this.likeCountView = likeCountView;
	  this.dislikeCountView = dislikeCountView;
  }

  @Override
  public final void onClick(final View view) {
	  final ImageButton imageButton = (ImageButton)view;
	  // Must be set before the runnable starts, because LikeVoteRunnable2 skips sending when voted
	  // is true.
	  adapter.voted = PostVotes.hasPostVoted(Integer.valueOf((String)((HashMap)adapter.items.get(position)).get("ID")));
	  NewsHelper.startNewThread(new LikeVoteRunnable2(this));
	  if (adapter.voted) {
		  // Existing votes go to applyVote with the flag false, the counterpart of the dislike
		  // listener's true.
		  CommentListAdapter.applyVote(Integer.parseInt((String)((HashMap)adapter.items.get(position)).get("ID")), (String)((HashMap)adapter.items.get(position)).get("ID"), (View)view.getParent().getParent(), false, this.likeCountView, this.dislikeCountView, adapter.context, false, "31");
	  }
	  else if (CommentListAdapter.isNumeric(this.dislikeCountView.getText().toString())) {
		  // The new vote is stored as (ID, 0, 1), the same pair LikeVoteRunnable2 sends. A shown
		  // "7" becomes "8", and the button is tinted opaque red (0xFFFF0000).
		  PostVotes.insertPostVote(Integer.valueOf((String)((HashMap)adapter.items.get(position)).get("ID")), 0, 1);
		  this.dislikeCountView.setText(String.valueOf(1 + Integer.valueOf(this.dislikeCountView.getText().toString())));
		  Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
		  imageButton.setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
	  }
  }
}
