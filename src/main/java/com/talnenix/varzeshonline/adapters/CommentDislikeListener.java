/*
 * Handles a tap on a comment's dislike button. It reads the comment id from the holder's dateView
 * tag, checks the local vote store, and starts a DislikeTask on a new thread with that result and
 * the tapped view. If a vote already exists, it is handed to CommentListAdapter.applyVote with the
 * row and its two count views. Otherwise the dislike is stored locally and shown at once.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.CommentVotes;

final class CommentDislikeListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final ProfileReviewAdapter adapter;

    CommentDislikeListener(ProfileReviewAdapter adapter, CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // This is captured before insertVote below, so the background task sees the vote state
        // from before this tap.
        boolean userHasVoted = CommentVotes.hasVoted(Integer.valueOf(holder.dateView.getTag().toString()));
        NewsHelper.startNewThread(new DislikeTask(this, userHasVoted, v));
        if (userHasVoted) {

            // The row is the button's grandparent, and its likeCount and dislikeCount views are
            // looked up from there.
            CommentListAdapter.applyVote(Integer.parseInt(holder.dateView.getTag().toString()),
                    holder.dateView.getTag().toString(),
                    (View) v.getParent().getParent(), false,
                    (TextView) ((View) v.getParent().getParent()).findViewById(R.id.likeCount), (TextView) ((View) v.getParent().getParent()).findViewById(R.id.dislikeCount),
                    v.getContext(), true, adapter.baseKey);

        } else {

            CommentVotes.insertVote(Integer.valueOf(holder.dateView.getTag().toString()), 0, 1);
            // Raises the shown dislike count by one, e.g. "4" becomes "5". The text must be a
            // plain integer.
            holder.countView.setText(String.valueOf((Integer.valueOf(holder.countView.getText().toString()) + 1)));
            Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
            holder.dislikesButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        }

    }


}
