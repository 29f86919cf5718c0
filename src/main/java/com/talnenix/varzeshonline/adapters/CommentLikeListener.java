/*
 * Handles a tap on a comment's like button. It reads the comment id from the holder's dateView
 * tag, checks the local vote store, and starts a CommentLikeRunnable on a new thread with that
 * result and the tapped view. If a vote already exists, it goes to CommentListAdapter.applyVote
 * with the row and its two count views. Otherwise the like is stored locally, counted and tinted
 * green.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.CommentVotes;

final class CommentLikeListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final ProfileReviewAdapter adapter;

    CommentLikeListener(ProfileReviewAdapter adapter, CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // This is captured before insertVote below, so the runnable sees the vote state from
        // before this tap and sends the like only on a first vote.
        boolean userHasVoted = CommentVotes.hasVoted(Integer.valueOf(holder.dateView.getTag().toString()));
        NewsHelper.startNewThread(new CommentLikeRunnable(this, userHasVoted, v));
        if (userHasVoted) {

            // The row is the button's grandparent, and both count views are found from it.
            CommentListAdapter.applyVote(Integer.parseInt(holder.dateView.getTag().toString()),
                    holder.dateView.getTag().toString(),
                    (View) v.getParent().getParent(), true,
                    (TextView) ((View) v.getParent().getParent()).findViewById(R.id.likeCount), (TextView) ((View) v.getParent().getParent()).findViewById(R.id.dislikeCount),
                    v.getContext(), true, adapter.baseKey);

        } else {

            CommentVotes.insertVote(Integer.valueOf(holder.dateView.getTag().toString()), 1, 0);
            // Raises the shown like count by one, e.g. "7" becomes "8". The text must parse as an
            // integer.
            holder.votesView.setText(String.valueOf((Integer.valueOf(holder.votesView.getText().toString()) + 1)));
            Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
            holder.likesButton.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
        }

    }


}
