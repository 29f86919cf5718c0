/*
 * Handles a click on a payamak row's dislike button; with no network it only shows a toast.
 * Otherwise it records in the adapter whether the post already has a stored vote and starts
 * DislikeRunnable, which sends a first dislike only when none is stored. It then passes an
 * existing vote to applyVote to switch or undo it. Failing that, it stores a new dislike locally,
 * adds one to the shown count and colors the button red.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.Color;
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

final class VoteClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;
    final TextView likeCountView;
    final TextView dislikeCountView;

    VoteClickListener(CommentListAdapter commentAdapter, int pos, TextView likes, TextView dislikes) {
        this.adapter = commentAdapter;
        this.position = pos;
        this.likeCountView = likes;
        this.dislikeCountView = dislikes;
    }

    @Override
    public void onClick(View view) {
        if (!AppContext.isNetworkAvailable(view.getContext())) {
            Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
            return;
        }

        ImageButton dislikeButton = (ImageButton) view;
        // Must be set before DislikeRunnable starts, since that thread reads it to decide whether
        // to send.
        adapter.voted = PostVotes.hasPostVoted(Integer.valueOf((String) ((HashMap) adapter.items.get(position)).get("id")));
        NewsHelper.startNewThread(new DislikeRunnable(this));

        if (adapter.voted) {
            // The button's grandparent is passed as the row so applyVote can find both buttons in
            // it; the "31" extra goes unused for posts, since VoteUpdateRunnable passes it on only
            // for comment votes.
            CommentListAdapter.applyVote(Integer.parseInt((String) ((HashMap) adapter.items.get(position)).get("id")),
                    (String) ((HashMap) adapter.items.get(position)).get("id"), (View) view.getParent().getParent(),
                    false, likeCountView, dislikeCountView, adapter.activity, false, "31");
        } else if (CommentListAdapter.isNumeric(dislikeCountView.getText().toString())) {
            PostVotes.insertPostVote(Integer.valueOf((String) ((HashMap) adapter.items.get(position)).get("id")), 0, 1);
            dislikeCountView.setText(String.valueOf(Integer.valueOf(dislikeCountView.getText().toString()) + 1));
            Toast.makeText(AppContext.getInstance(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
            dislikeButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
